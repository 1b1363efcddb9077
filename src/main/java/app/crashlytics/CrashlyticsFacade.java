/*
 * Front end for the crash reporting controller, fetched from the default app's component registry.
 * setCollectionEnabled updates the controller's settings while holding their lock. It resolves the
 * effective flag, persists or clears the stored override, then keeps the settings' collection task
 * in step with the new state.
 */
package app.crashlytics;

import android.content.SharedPreferences;

import java.util.Objects;

import platform.DefaultApp;

import reporting.CrashlyticsController;
import reporting.CrashlyticsSettings;

import tasks.CompletionSource;

public class CrashlyticsFacade {
    public final CrashlyticsController controller;

    public CrashlyticsFacade(CrashlyticsController crashlyticsController) {
        this.controller = crashlyticsController;
    }

    public static CrashlyticsFacade getInstance() {
        DefaultApp app = DefaultApp.getInstance();
        app.ensureActive();
        CrashlyticsFacade crashlyticsFacade = (CrashlyticsFacade) app.components.get(CrashlyticsFacade.class);
        // An app without this component registered fails here with a NullPointerException carrying
        // this message.
        Objects.requireNonNull(crashlyticsFacade, "FirebaseCrashlytics component is not present.");
        return crashlyticsFacade;
    }

    public void setCollectionEnabled(boolean enabledValue) {
        // The flag is boxed so the null checks below can tell an explicit value from none; a
        // primitive argument is never null, so this method always takes the explicit branches.
        Boolean boxed = enabledValue;
        CrashlyticsController crashlyticsController = this.controller;
        Boolean enabled = boxed;
        CrashlyticsSettings crashlyticsSettings = crashlyticsController.settings;
        synchronized (crashlyticsSettings) {
            if (enabled != null) {
                // An explicit value stops the settings from following the manifest value.
                crashlyticsSettings.usingManifestValue = false;
            }
            Boolean resolved;
            if (enabled != null) {
                resolved = enabled;
            } else {
                DefaultApp app = crashlyticsSettings.app;
                app.ensureActive();
                // With no explicit value, the flag falls back to what the manifest declares.
                resolved = crashlyticsSettings.readManifestValue(app.context);
            }
            crashlyticsSettings.collectionEnabled = resolved;
            SharedPreferences.Editor editor = crashlyticsSettings.preferences.edit();
            if (enabled != null) {
                editor.putBoolean("firebase_crashlytics_collection_enabled", enabled);
            } else {
                editor.remove("firebase_crashlytics_collection_enabled");
            }
            editor.apply();
            // Complete the pending task when collection turns on, replace it when collection turns off
            synchronized (crashlyticsSettings.taskLock) {
                if (crashlyticsSettings.isCollectionEnabled()) {
                    if (!crashlyticsSettings.taskResolved) {
                        crashlyticsSettings.collectionTask.setResult(null);
                        crashlyticsSettings.taskResolved = true;
                    }
                } else if (crashlyticsSettings.taskResolved) {
                    // The old task stays completed; the fresh one stays pending until collection
                    // is enabled again and the branch above completes it.
                    crashlyticsSettings.collectionTask = new CompletionSource<>();
                    crashlyticsSettings.taskResolved = false;
                }
            }
        }
    }
}
