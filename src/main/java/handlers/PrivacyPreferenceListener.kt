package handlers

import androidx.preference.Preference
import com.dratara.survey.cam.ui.fragment.PrivacySettingsFragment
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The privacy settings' callbacks; kind picks the preference: 1 the analytics consent, 2 the
 * crash-report consent, 3 the ads privacy options form. (The policy link, kind 0, is
 * app.camera.ActionHandler's.)
 */
class PrivacyPreferenceListener(private val fragment: PrivacySettingsFragment, private val kind: Int) :
    Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    /** The consent takes effect at once; the switch then stores it. */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val consent = newValue == true
        when (kind) {
            1 -> FirebaseAnalytics.getInstance(fragment.requireContext()).setAnalyticsCollectionEnabled(consent)
            2 -> FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(consent)
        }
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        if (kind == 3) {
            UserMessagingPlatform.showPrivacyOptionsForm(fragment.requireActivity()) { }
        }
        return true
    }
}
