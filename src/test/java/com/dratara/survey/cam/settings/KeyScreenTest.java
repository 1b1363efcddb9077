/*
 * Robolectric test for KeyFragment. The test opens the fragment through the settings
 * NavController, types a key into keyInsert and presses key_btn. It expects the invalid_key toast,
 * an unchanged oldDateTime in AppState.preferences and a settings activity that is not finishing.
 */
package com.dratara.survey.cam.settings;

import static com.dratara.survey.cam.settings.SettingsTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.navigation.Navigation;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.SettingsActivity;
import com.dratara.survey.cam.fragments.KeyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import core.AppState;

/** The company key: a key that is not the company's is refused and changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class KeyScreenTest {

    @Test
    public void aWrongKeyIsRefused() {
        SettingsActivity activity = SettingsTesting.start();
        // Written before the key is entered, so the check at the end can show that a refused key
        // leaves it untouched.
        AppState.preferences.edit().putString("oldDateTime", "17.12.2026 08:00").apply();
        // Nothing in the app routes here; the screen is a destination of the settings graph.
        Navigation.findNavController(activity, R.id.settings_fragment_view).navigate(R.id.keyFragment);
        idle();
        assertTrue(SettingsTesting.shown(activity) instanceof KeyFragment);

        ((EditText) activity.findViewById(R.id.keyInsert)).setText("1234-5678");
        activity.findViewById(R.id.key_btn).performClick();
        // Idled so the toast posted by the click is shown before it is read.
        idle();

        assertEquals(activity.getString(R.string.invalid_key), ShadowToast.getTextOfLatestToast());
        assertEquals("17.12.2026 08:00", AppState.preferences.getString("oldDateTime", ""));
        assertFalse(activity.isFinishing());
    }
}
