/*
 * Launches the main screen under different privacy preferences and checks what each Firebase
 * service does in response. The consent helper writes the analytics and crash-report choices
 * before launch. Each test records the analytics log's size first, so FirebaseServer.events only
 * counts events logged after that point. The setup and teardown sign out of Firebase Auth, so a
 * signed-in user left by one test can't satisfy the next.
 */
package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The Firebase services MainActivity sets up at start, as the privacy choices allow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirebaseConsentTest {
    @org.junit.After
    public void closeScreens() {
        com.dratara.survey.cam.Launcher.closeAll();
    }

    @Before
    public void seenBefore() {
        CameraScreen.seenBefore();
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void noProjectsNoAccount() throws Exception {
        ProjectsTesting.closeProjectDatabase();
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Both choices go into the default shared preferences, which must be written before launch so
     * the screen reads them at start.
     */
    private static void consent(boolean analytics, boolean crashReports) {
        PreferenceManager.getDefaultSharedPreferences(CameraScreen.context()).edit()
                .putBoolean("send_analytics_firebase", analytics)
                .putBoolean("send_crashlytics_firebase", crashReports)
                .apply();
    }

    @Test
    public void withoutConsentNothingIsCollectedAndCrashReportsFollowTheirOwnChoice() {
        // Analytics is refused while crash reports are allowed, showing the two choices are
        // applied separately.
        consent(false, true);
        int before = FirebaseServer.analytics().getLoggedEvents().size();
        CameraScreen screen = CameraScreen.launch();
        // Gives start-up time to log anything; the empty checks below mean nothing arrived in that
        // time.
        screen.run(300);

        assertTrue(FirebaseServer.events(before, FirebaseAnalytics.Event.APP_OPEN).isEmpty());
        assertTrue(FirebaseServer.events(before, "usage_data").isEmpty());
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled());
        assertFalse(FirebaseInAppMessaging.getInstance().isAutomaticDataCollectionEnabled());
        // Without analytics consent no Remote Config instance is set up at all.
        assertNull(screen.main.getRemoteConfig());
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
    }

    @Test
    public void withConsentTheStartAndTheUsageProfileAreSent() {
        consent(true, false);
        // The profile values are sent in the usage_data event under shorter keys, for example
        // user_industry as industry.
        CameraScreen.prefs().edit()
                .putString("user_industry", "Construction")
                .putString("user_job_position", "Surveyor")
                .putString("user_organisation_size", "10-49")
                .apply();
        int before = FirebaseServer.analytics().getLoggedEvents().size();
        CameraScreen screen = CameraScreen.launch();
        // usage_data is awaited because it arrives after start; APP_OPEN is logged before it.
        screen.waitFor(() -> !FirebaseServer.events(before, "usage_data").isEmpty());

        // Exactly one APP_OPEN, so start-up does not log it twice.
        assertEquals(1, FirebaseServer.events(before, FirebaseAnalytics.Event.APP_OPEN).size());
        Bundle usage = FirebaseServer.events(before, "usage_data").get(0).params;
        assertEquals("Construction", usage.getString("industry"));
        assertEquals("Surveyor", usage.getString("job_position"));
        assertEquals("10-49", usage.getString("organisation_size"));
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
        assertTrue(FirebaseInAppMessaging.getInstance().isAutomaticDataCollectionEnabled());
        assertNotNull(com.google.firebase.appcheck.FirebaseAppCheck.getInstance().getInstalledAppCheckProviderFactory());
        // Remote Config answers the app's defaults; they ask for no sign-in
        assertEquals(3, screen.main.getRemoteConfig().getValue("counter_when_showing_interstitial_in_camera_fragment").asLong());
        // With the default config no anonymous sign-in happens.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Crash reports were refused here even though analytics was allowed.
        assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
    }

    @Test
    public void remoteConfigsAuthenticateUserSignsInAnonymously() throws Exception {
        consent(true, false);
        // Written before launch so the fetch at start sees authenticate_user set to true.
        FirebaseServer.publishRemoteConfig("{\"authenticate_user\": true}");
        CameraScreen screen = CameraScreen.launch();
        screen.waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        // The account reaches the app's state
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The view model's syncState takes the new user's uid, which it does after the sign-in
        // itself.
        screen.waitFor(() -> uid.equals(screen.main.getViewModel().syncState.getValue()));
    }
}
