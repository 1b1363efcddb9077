/*
 * Robolectric tests on CaptionFragment, reached from the advanced settings' watermark_captions
 * row. One test checks that a caption checkbox writes to AppState.defaultPreferences, and that the
 * reset menu item turns on only the reference and altitude captions among those checked. The other
 * two tests write AppState.preferences before the screen opens, and check that the summaries and
 * titles built from those values follow each field's own entry.
 */
package com.dratara.survey.cam.settings;

import static com.dratara.survey.cam.settings.SettingsTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.preference.CheckBoxPreference;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.SettingsActivity;
import com.dratara.survey.cam.ui.fragment.AdvancedSettingsFragment;
import com.dratara.survey.cam.ui.fragment.CaptionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import core.AppState;

/** The captions: which watermark lines start with their caption, and their reset. */
@RunWith(RobolectricTestRunner.class)
public class CaptionSettingsTest {

    /**
     * Clicks the row, idles so the fragment transaction commits, and returns the fragment shown
     * afterwards.
     */
    private static CaptionFragment openCaptions(SettingsActivity activity) {
        AdvancedSettingsFragment advanced = SettingsTesting.shown(activity);
        advanced.findPreference("watermark_captions").performClick();
        idle();
        return SettingsTesting.shown(activity);
    }

    @Test
    public void captionsReachTheWatermarkPreferencesAndResetKeepsReferenceAndAltitude() {
        CaptionFragment captions = openCaptions(SettingsTesting.startAdvanced());
        CheckBoxPreference company = captions.findPreference("company_caption");
        company.performClick();
        // One click flips the checkbox from off to on.
        assertTrue(AppState.defaultPreferences.getBoolean("company_caption", false));

        // The menu item goes straight to onOptionsItemSelected, and the checks follow without an
        // idle, so the reset is written at once.
        captions.onOptionsItemSelected(new RoboMenuItem(R.id.reset));

        // Defaults are set against the expected value, so a missing key fails.
        assertFalse(AppState.defaultPreferences.getBoolean("company_caption", true));
        assertTrue(AppState.defaultPreferences.getBoolean("reference_caption", false));
        assertTrue(AppState.defaultPreferences.getBoolean("altitude_caption", false));
        assertFalse(AppState.defaultPreferences.getBoolean("coordinate_caption", true));
    }

    @Test
    public void eachCaptionShowsItsOwnFieldsStatusAfterAReorder() {
        SettingsActivity activity = SettingsTesting.startAdvanced();
        // Written before openCaptions, so the fragment reads them when it is built. The company
        // and address positions are swapped, so each summary must follow its own field's flag and
        // not the row it sits in.
        AppState.preferences.edit().putInt("company_watermark_position", 7).putInt("address_watermark_position", 0)
                .putBoolean("photoCompanyPref", false).putBoolean("photoAddressPref", true).apply();
        CaptionFragment captions = openCaptions(activity);

        assertEquals(captions.getString(R.string.disabled), captions.findPreference("company_caption").getSummary().toString());
        assertEquals(captions.getString(R.string.enabled), captions.findPreference("address_caption").getSummary().toString());
    }

    @Test
    public void unknownStoredCoordinateSystemShowsTheFirstOne() {
        SettingsActivity activity = SettingsTesting.startAdvanced();
        // A stored value that is not in coordinate_system_array.
        AppState.preferences.edit().putString("coordinateSystemPref", "noLongerOfferedPref").apply();
        CaptionFragment captions = openCaptions(activity);

        String first = captions.getResources().getStringArray(R.array.coordinate_system_array)[0];
        // The title falls back to the array's first entry, followed by a colon and an ellipsis.
        assertEquals(first + ": \u2026", captions.findPreference("coordinate_caption").getTitle().toString());
    }
}
