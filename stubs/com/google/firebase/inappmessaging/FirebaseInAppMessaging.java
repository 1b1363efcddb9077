// Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging-display), which
// no registry here serves: it keeps the automatic data collection flag; no campaign is fetched or shown.
package com.google.firebase.inappmessaging;

public final class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private boolean automaticDataCollectionEnabled = true;

    private FirebaseInAppMessaging() {
    }

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isAutomaticDataCollectionEnabled() {
        return automaticDataCollectionEnabled;
    }

    public synchronized void setAutomaticDataCollectionEnabled(boolean isAutomaticCollectionEnabled) {
        automaticDataCollectionEnabled = isAutomaticCollectionEnabled;
    }
}
