/*
 * Drives the app's first-run and notice screens through Robolectric. Each test first sets the
 * preferences that pick the route, then lets Launcher start the launcher and the screen it hands
 * on to. It clicks that screen's buttons and checks both the stored keys and the intent started
 * next. Two stores are read: the "surveycam" file for the notice flags and the accepted privacy
 * version, and the default preferences for the three consent switches. Launcher.closeAll runs
 * after every test, so screens opened in one test do not carry into the next.
 */
package com.dratara.survey.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;

import com.dratara.survey.cam.permissions.PermissionsActivity;
import com.dratara.survey.cam.permissions.SettingsPermissionsActivity;
import com.dratara.survey.cam.ui.activity.MainActivity;

import helpers.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The first-run and notice screens, each reached the way the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    @org.junit.After
    public void closeScreens() {
        com.dratara.survey.cam.Launcher.closeAll();
    }

    /**
     * Robolectric gives each test a new application, so both preference stores start empty and
     * every route begins from a fresh install.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The app's own file, holding welcomeShown, the name-notice flag and the accepted
     * privacy-notice version.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("surveycam", Context.MODE_PRIVATE);
    }

    /**
     * The consent keys for analytics, crashlytics and personalised ads are read from the default
     * preferences, not from "surveycam".
     */
    private SharedPreferences consents() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Starts the launcher and the screen it hands on to. */
    private Activity routedScreen() {
        // launch starts the launcher screen; nextStarted gives the intent it handed on to, start
        // runs that intent as a screen, and get returns the activity.
        Launcher.launch();
        return Launcher.start(Launcher.nextStarted()).get();
    }

    /**
     * Fails when nothing was started, and otherwise gives the class name, so a test can check
     * where a click led without running that screen.
     */
    private static String nextScreen() {
        Intent next = Launcher.nextStarted();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    /** Answers the permission request the screen made, all granted or all refused. */
    private static void answer(Activity screen, boolean granted) {
        // Robolectric keeps the last requestPermissions call, so this fails if the screen asked
        // for nothing.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertNotNull(request);
        // One result per requested permission, in the same order and all alike; for example, three
        // permissions refused give PERMISSION_DENIED three times.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The grant is recorded before the callback runs, so a screen that checks the permissions
        // again inside its callback finds them held.
        if (granted) Launcher.grantPermissions();
        // The screen's own callback picks the next screen from the request code and the results.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void welcomeNoticeAcceptedSwitchesTheConsentsOnAndGoesToTheCamera() {
        // With no flags stored, the route from the launcher ends at the welcome notice.
        Activity welcome = routedScreen();
        assertTrue(welcome instanceof WelcomeActivity);
        welcome.findViewById(R.id.understand_btn).performClick();

        // Each check uses false as its default, so it passes only if accepting actually wrote
        // true.
        assertTrue(prefs().getBoolean("welcomeShown", false));
        assertTrue(consents().getBoolean("send_analytics_firebase", false));
        assertTrue(consents().getBoolean("send_crashlytics_firebase", false));
        assertTrue(consents().getBoolean("show_personalised_ads", false));
        // The accepted version is the current one, so no privacy-update notice follows.
        assertEquals(context.getString(R.string.privacy_policy_date), prefs().getString("privacy_notice_version_accepted", ""));
        // Only what this Android version grants is asked for.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(PermissionUtils.requiredPermissions())),
                new java.util.HashSet<>(java.util.Arrays.asList(shadowOf(welcome).getLastRequestedPermission().requestedPermissions)));
        // All granted, so the welcome hands on straight to the camera.
        answer(welcome, true);
        Intent camera = Launcher.nextStarted();
        assertEquals(MainActivity.class.getName(), camera.getComponent().getClassName());
        // A new install's first start: neither update notice, both tell of changes since an earlier day.
        Launcher.start(camera);
        // Two seconds of main-looper time let any delayed dialog on the camera screen appear
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only an AlertDialog titled with update_title fails the test; any other shown dialog
        // passes.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof AlertDialog
                    && context.getString(R.string.update_title).equals(String.valueOf(shadowOf((AlertDialog) shown).getTitle())));
        }
    }

    @Test
    public void welcomeNoticeAsksForASecondBackAndStaysOnTop() {
        // The first back press only shows the toast asking for a second one.
        Activity welcome = routedScreen();
        welcome.onBackPressed();
        assertEquals(context.getString(R.string.back_btn), ShadowToast.getTextOfLatestToast());
        welcome.onBackPressed();
        // The task goes to the background; the notice is not closed, so it shows again on return.
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void privacyOptionsStoreTheChoicesAndGoOn() {
        Activity welcome = routedScreen();
        // Manage options only starts the options screen, so the test starts that screen itself
        // from a new intent.
        welcome.findViewById(R.id.manage_options).performClick();
        assertEquals(PrivacyOptionsActivity.class.getName(), nextScreen());
        Activity options = Launcher.start(new Intent(context, PrivacyOptionsActivity.class)).get();

        // Tapping the technical cookies row shows its explanation as a toast.
        options.findViewById(R.id.technical_cookies_layout).performClick();
        assertEquals(context.getString(R.string.explanation_technical_cookies_settings), ShadowToast.getTextOfLatestToast());
        ((SwitchCompat) options.findViewById(R.id.analytics_switch)).setChecked(true);
        // Only analytics is switched on before accepting. The two switches left off are then
        // checked with a default of true, so those checks pass only if false was written.
        options.findViewById(R.id.accept_btn).performClick();

        assertTrue(consents().getBoolean("send_analytics_firebase", false));
        assertFalse(consents().getBoolean("send_crashlytics_firebase", true));
        assertFalse(consents().getBoolean("show_personalised_ads", true));
        assertEquals(context.getString(R.string.privacy_policy_date), prefs().getString("privacy_notice_version_accepted", ""));
        // Accepting on the options screen also asks for the permissions; when they are granted,
        // the camera follows.
        answer(options, true);
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void permissionsRefusedForGoodLeadToTheAppSettings() {
        // With welcomeShown stored before launch, the route skips the welcome and goes to the
        // permissions screen.
        prefs().edit().putBoolean("welcomeShown", true).apply();
        Activity permissions = routedScreen();
        assertTrue(permissions instanceof PermissionsActivity);
        permissions.findViewById(R.id.ask_permissions_btn).performClick();
        // Refused with "don't ask again": no rationale, so the settings screen follows.
        answer(permissions, false);
        assertEquals(SettingsPermissionsActivity.class.getName(), nextScreen());

        // The controller is kept so the test can pause and resume this screen after the system
        // settings step.
        org.robolectric.android.controller.ActivityController<Activity> controller =
                Launcher.start(new Intent(context, SettingsPermissionsActivity.class));
        Activity settings = controller.get();
        // The button opens the system page for this app's details: the settings action plus a
        // "package:" URI for this package.
        settings.findViewById(R.id.open_settings_btn).performClick();
        Intent details = Launcher.nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + context.getPackageName(), details.getDataString());
        // Back from the system settings with everything granted, it goes on to the camera.
        Launcher.grantPermissions();
        // Resuming is when the screen looks at the permissions again; the grant just before makes
        // it go on to the camera.
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void nameNoticeShowsOnceAndGoesToTheCamera() {
        // With the permissions already held and no flags stored, the launcher hands on to the name
        // notice rather than the welcome.
        Launcher.grantPermissions();
        Activity notice = routedScreen();
        assertTrue(notice instanceof NameUpdateActivity);
        notice.findViewById(R.id.understand_btn).performClick();
        // The key's default is true here, so this passes only if the notice wrote false.
        assertFalse(prefs().getBoolean("show_new_name_notice_conota", true));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void privacyUpdateAcceptedOrManaged() {
        Launcher.grantPermissions();
        // The name notice is marked done, and the stored accepted version differs from
        // privacy_policy_date, so the privacy update notice comes next.
        prefs().edit().putBoolean("show_new_name_notice_conota", false)
                .putString("privacy_notice_version_accepted", "an older notice").apply();
        Activity update = routedScreen();
        assertTrue(update instanceof PrivacyUpdateActivity);
        update.findViewById(R.id.manage_options_update).performClick();
        assertEquals(PrivacyOptionsActivity.class.getName(), nextScreen());

        // The update screen is started afresh to try its other button.
        update = Launcher.start(new Intent(context, PrivacyUpdateActivity.class)).get();
        update.findViewById(R.id.understand_btn).performClick();
        // Understand on the update turns the ads consent on and stores the current policy date as
        // the accepted version.
        assertTrue(consents().getBoolean("show_personalised_ads", false));
        assertEquals(context.getString(R.string.privacy_policy_date), prefs().getString("privacy_notice_version_accepted", ""));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void privacyPolicyUpFinishes() {
        // Started directly, not through the launcher route.
        Activity policy = Launcher.start(new Intent(context, PrivacyPolicyActivity.class)).get();
        assertEquals(context.getString(R.string.privacy_policy), ((androidx.appcompat.app.AppCompatActivity) policy).getSupportActionBar().getTitle());
        // A menu item with android.R.id.home is what the action bar's up arrow delivers to
        // onOptionsItemSelected.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        policy.onOptionsItemSelected(up);
        assertTrue(policy.isFinishing());
    }
}
