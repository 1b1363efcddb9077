// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck), which no registry here
// serves: it keeps the provider factory the app installs; no attestation is made.
package com.google.firebase.appcheck;

public final class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    private AppCheckProviderFactory installedFactory;

    private FirebaseAppCheck() {
    }

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public synchronized void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        if (factory == null) {
            throw new NullPointerException("factory");
        }
        installedFactory = factory;
    }

    /** The stand-in's own record: the factory last installed, or null. */
    public synchronized AppCheckProviderFactory getInstalledAppCheckProviderFactory() {
        return installedFactory;
    }
}
