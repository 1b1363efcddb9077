/*
 * Robolectric tests on AdvancedSettingsFragment, opened through SettingsTesting.startAdvanced and
 * read back with SettingsTesting.shown. Preferences are found by key and driven by clicks, or by
 * pick for list preferences. The results are read from AppState.defaultPreferences for the values
 * the preferences write, and from AppState.preferences for the watermark line order. A third test
 * follows rows into the sub-screens through SettingsActivity, returns with the back dispatcher,
 * and checks the recommendation share intent.
 */
package com.dratara.survey.cam.settings;

import static com.dratara.survey.cam.settings.SettingsTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dratara.survey.cam.SettingsActivity;
import com.dratara.survey.cam.ui.fragment.AdvancedSettingsFragment;
import com.dratara.survey.cam.ui.fragment.FileNameOrderFragment;
import com.dratara.survey.cam.ui.fragment.WatermarkOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import core.AppState;

/**
 * The advanced settings: their switches, lists and colour reach the default preferences that the
 * camera and the watermark read, and their rows open the sub-screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    /**
     * findPreference returns null for an unknown key, and callers cast the result to the type they
     * expect.
     */
    private static Preference preference(AdvancedSettingsFragment advanced, String key) {
        return advanced.findPreference(key);
    }

    /** A pick in a list preference's dialog, as the dialog hands it to the preference. */
    private static void pick(ListPreference list, String value) {
        // The dialog is opened and idled, then the change listener runs, and the value is stored
        // only if the listener accepts it. Calling setValue alone would skip the listener, and
        // with it the watermark reversal checked below.
        list.performClick();
        idle();
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
        idle();
    }

    @Test
    public void doublePhotoCaptureModeAndTextColourReachTheWatermarkPreferences() {
        AdvancedSettingsFragment advanced = SettingsTesting.shown(SettingsTesting.startAdvanced());

        // A single click flips the switch, and the check further down expects true, so it starts
        // out off.
        preference(advanced, "double_photo").performClick();
        pick((ListPreference) preference(advanced, "photo_capture_mode"), "minimise_latency");
        preference(advanced, "watermark_text_colour").performClick();
        // The sixth item, index 5, is expected to store the colour Color.parseColor gives for
        // #FF0000, so reordering the colour list changes which index this test needs.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        idle();

        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertTrue(AppState.defaultPreferences.getBoolean("double_photo", false));
        assertEquals("minimise_latency", AppState.defaultPreferences.getString("photo_capture_mode", ""));
        assertEquals(Color.parseColor("#FF0000"), AppState.defaultPreferences.getInt("watermark_text_colour", 0));
    }

    @Test
    public void watermarkOrderReversesOnlyWhenTheSideChanges() {
        AdvancedSettingsFragment advanced = SettingsTesting.shown(SettingsTesting.startAdvanced());
        ListPreference position = (ListPreference) preference(advanced, "watermark_position");

        // Bottom left to bottom right: the lines stay in their order.
        pick(position, "watermark_bottom_right");
        // Moving from the left to the right of the bottom writes no line order and shows no
        // dialog.
        assertFalse(AppState.preferences.contains("watermark1"));
        assertFalse(AppState.preferences.contains("company_watermark_position"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Bottom to top: the lines are reversed and the user is told.
        pick(position, "watermark_top_left");
        // The eight lines, positions 0 to 7, are reversed: the address moves from the last slot
        // into watermark1 and the company moves to watermark8, position 7.
        assertEquals(advanced.getString(com.dratara.survey.cam.R.string.address), AppState.preferences.getString("watermark1", ""));
        assertEquals(advanced.getString(com.dratara.survey.cam.R.string.company_name), AppState.preferences.getString("watermark8", ""));
        assertEquals(7, AppState.preferences.getInt("company_watermark_position", -1));
        assertEquals(0, AppState.preferences.getInt("address_watermark_position", -1));
        // The dialog that tells the user about the reversal.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // The listener accepted the pick, so the new side is stored as well.
        assertEquals("watermark_top_left", AppState.defaultPreferences.getString("watermark_position", ""));
    }

    @Test
    public void rowsOpenTheSubScreensAndRecommendShares() {
        SettingsActivity activity = SettingsTesting.startAdvanced();
        AdvancedSettingsFragment advanced = SettingsTesting.shown(activity);

        // Through SettingsActivity.onPreferenceStartFragment
        preference(advanced, "filename_sequence").performClick();
        idle();
        // Each row replaces the shown fragment with its sub-screen.
        assertTrue(SettingsTesting.shown(activity) instanceof FileNameOrderFragment);

        // The fragment is fetched again after going back, because the one now shown need not be
        // the earlier instance.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        advanced = SettingsTesting.shown(activity);
        preference(advanced, "watermark_sequence").performClick();
        idle();
        assertTrue(SettingsTesting.shown(activity) instanceof WatermarkOrderFragment);

        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        advanced = SettingsTesting.shown(activity);
        preference(advanced, "recommend_app").performClick();
        // The recommendation is started as a plain ACTION_SEND with text, not wrapped in a chooser
        // as the photo share is.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }
}
