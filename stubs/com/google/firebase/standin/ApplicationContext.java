// Stand-in helper for the Firebase services below, which no registry here serves: the real SDKs
// take the application context from a FirebaseApp that google-services resources set up; without
// them the stand-ins take the application that is running.
package com.google.firebase.standin;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public final class ApplicationContext {
    private ApplicationContext() {
    }

    public static Context get() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialized) {
            // No default FirebaseApp: fall through to the running application
        }
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application != null) {
                return (Context) application;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The running application can't be found", e);
        }
        throw new IllegalStateException("No application is running");
    }
}
