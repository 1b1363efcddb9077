package settings

import androidx.preference.ListPreference
import androidx.preference.Preference

import com.dratara.survey.cam.ui.fragment.AdvancedSettingsFragment

/**
 * The advanced settings' preference callbacks that no app.camera handler holds; kind picks the
 * preference (the numbers AdvancedSettingsFragment gives them).
 */
class PreferenceListener(private val fragment: AdvancedSettingsFragment, private val kind: Int) :
    Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (kind) {
            // watermark_position: the side the watermark is on before the user picks, so that
            // ActionHandler reorders the texts only when the side changes.
            8 -> fragment.currentKey = when ((preference as ListPreference).value) {
                "watermark_bottom_left", "watermark_bottom_right" -> "bottom"
                else -> "top"
            }
        }
        // Not consumed: manage_subscription (0) and filename_sequence (3) open the screen their
        // preference names through SettingsActivity.onPreferenceStartFragment.
        return false
    }

    /** photo_capture_mode (1), double_photo (2), camera_orientation_mode (10): the value is kept. */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean = true
}
