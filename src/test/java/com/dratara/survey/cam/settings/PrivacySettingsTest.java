/*
 * Drives the privacy screen with Robolectric. Each test starts SettingsActivity on its advanced
 * settings, then openPrivacy clicks the privacy row and returns the fragment the navigation host
 * now shows. One test turns both consent preferences on and reads them back from the default
 * shared preferences and from the Crashlytics collection flag, then checks that the policy row
 * starts PrivacyPolicyActivity. The other test opens the ads consent form, accepts it and reads
 * the consent status. Both rely on the AppState preferences that SettingsTesting sets before the
 * activity starts.
 */
package com.dratara.survey.cam.settings;

import static com.dratara.survey.cam.settings.SettingsTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dratara.survey.cam.PrivacyPolicyActivity;
import com.dratara.survey.cam.SettingsActivity;
import com.dratara.survey.cam.ui.fragment.AdvancedSettingsFragment;
import com.dratara.survey.cam.ui.fragment.PrivacySettingsFragment;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import core.AppState;

/** The privacy settings: the policy, the analytics and crash-report consent, the ads form. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {

    /**
     * Idling after the click lets the navigation finish. Without it, shown would still return the
     * advanced-settings fragment and the assignment to PrivacySettingsFragment would fail its
     * cast.
     */
    private static PrivacySettingsFragment openPrivacy(SettingsActivity activity) {
        AdvancedSettingsFragment advanced = SettingsTesting.shown(activity);
        advanced.findPreference("privacy_settings").performClick();
        idle();
        return SettingsTesting.shown(activity);
    }

    @Test
    public void consentReachesThePreferencesTheAppStartsFirebaseWith() {
        SettingsActivity activity = SettingsTesting.startAdvanced();
        PrivacySettingsFragment privacy = openPrivacy(activity);

        // Each click toggles its preference from unset to on. The reads below fall back to false,
        // so they pass only if true was written.
        privacy.findPreference("send_analytics_firebase").performClick();
        privacy.findPreference("send_crashlytics_firebase").performClick();

        assertTrue(AppState.defaultPreferences.getBoolean("send_analytics_firebase", false));
        assertTrue(AppState.defaultPreferences.getBoolean("send_crashlytics_firebase", false));
        // The consent must also reach the Crashlytics instance, not only the stored preference.
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());

        privacy.findPreference("privacy_policy").performClick();
        // The shadow records the started intent without running the activity.
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
    }

    @Test
    public void adsPrivacyOptionsOpenTheConsentForm() {
        SettingsActivity activity = SettingsTesting.startAdvanced();
        PrivacySettingsFragment privacy = openPrivacy(activity);
        // The consent update has answered by now (the stand-in: no privacy options required).
        assertFalse(AppState.preferences.getBoolean("is_privacy_options_required", true));

        // The form shows as an AlertDialog only after the looper runs. Pressing its positive
        // button, then idling again, settles the consent status to OBTAINED.
        privacy.findPreference("manage_ads_privacy_options").performClick();
        idle();
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(form);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
    }
}
