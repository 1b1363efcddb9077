/*
 * Each test sets the shared preferences and granted permissions, launches the app through
 * Launcher, and checks which activity MainActivity hands off to after finishing itself, or that it
 * stays and shows its layout.
 */
package com.dratara.survey.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.dratara.survey.cam.permissions.PermissionsActivity;
import com.dratara.survey.cam.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where the launcher sends the user, from the state of the permissions and the notices. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {
    @org.junit.After
    public void closeScreens() {
        com.dratara.survey.cam.Launcher.closeAll();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return context.getSharedPreferences("surveycam", Context.MODE_PRIVATE);
    }

    /** A launch that routes away finishes MainActivity and names the screen it started. */
    private String routedTo() {
        Activity main = Launcher.launch().get();
        // A routing launch finishes MainActivity in onCreate, so Launcher.start returns the
        // controller without taking it on to resumed.
        assertTrue(main.isFinishing());
        // getNextStartedActivity removes the intent it returns, so a second routedTo in the same
        // test reads the next start.
        Intent next = Launcher.nextStarted();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheWelcomeNotice() {
        assertEquals(WelcomeActivity.class.getName(), routedTo());
        // Neither notice follows a first run.
        assertFalse(prefs().getBoolean("show_new_name_notice_conota", true));
        assertFalse(prefs().getBoolean("show_pro_subscription_intro", true));
    }

    @Test
    public void permissionsRevokedAfterTheWelcomeAskAgain() {
        prefs().edit().putBoolean("welcomeShown", true).apply();
        assertEquals(PermissionsActivity.class.getName(), routedTo());
    }

    @Test
    public void noticesShowUntilAccepted() {
        Launcher.grantPermissions();
        assertEquals(NameUpdateActivity.class.getName(), routedTo());
        // Any accepted version other than the current privacy_policy_date leaves the privacy
        // notice unseen.
        prefs().edit().putBoolean("show_new_name_notice_conota", false)
                .putString("privacy_notice_version_accepted", "an older notice").apply();
        assertEquals(PrivacyUpdateActivity.class.getName(), routedTo());
    }

    @Test
    public void withPermissionsAndNoticesSeenTheLauncherShowsItsLayout() {
        Launcher.grantPermissions();
        prefs().edit().putBoolean("show_new_name_notice_conota", false)
                .putBoolean("show_pro_subscription_intro", false)
                .putString("privacy_notice_version_accepted", context.getString(R.string.privacy_policy_date)).apply();
        MainActivity main = (MainActivity) Launcher.launch().get();
        // Unfinished and holding host_fragment means no notice or permission screen took over.
        assertFalse(main.isFinishing());
        assertNotNull(main.findViewById(R.id.host_fragment));
    }
}
