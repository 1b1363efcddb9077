package callbacks

import androidx.preference.Preference
import com.dratara.survey.cam.ui.fragment.PrivacySettingsFragment
import com.google.android.ump.ConsentInformation

/**
 * Answer of the consent information update on the privacy settings: whether the ads privacy
 * options form must be offered. It is stored (is_privacy_options_required, which the screen reads
 * when it next opens) and shows or hides the form's entry.
 */
class ConsentInfoUpdateCallback(
    private val kind: Int,
    private val fragment: PrivacySettingsFragment,
    private val manageAdsPrivacyOptions: Preference?,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        val required = fragment.consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        fragment.prefs.edit().putBoolean("is_privacy_options_required", required).apply()
        manageAdsPrivacyOptions?.isVisible = required
    }
}
