/*
 * Builds the privacy settings list from R.xml.privacy_settings_preferences and wires each
 * preference it finds by key to a listener object. Each listener gets this fragment and a small
 * integer code. In onCreate it sets the toolbar title, passes the default shared preferences to
 * app.gallery.preview.AppState and passes the "surveycam" file to AppUtils, all before any
 * preference view exists. A key absent from the XML leaves its listener unset, because
 * findPreference returns null and the safe call skips the assignment.
 */
package com.dratara.survey.cam.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.navigation.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import app.camera.ActionHandler
import app.camera.AnalyticsChangeListener
import app.gallery.preview.AppState
import app.support.AppUtils
import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import com.thebluealliance.spectrum.SpectrumPreferenceCompat
import tasks.ToolbarAppBar
import listeners.AdsConsentListener
import listeners.ProviderInitCallback
import callbacks.ConsentChangeListener

class PrivacySettingsFragment : PreferenceFragmentCompat() {
    companion object {
        const val modePrivate = 0
    }
    override fun onDisplayPreferenceDialog(preference: Preference) {
        // The superclass shows its own dialog only when SpectrumPreferenceCompat.Q returns false.
        if (!SpectrumPreferenceCompat.Q(preference, this)) {
            super.onDisplayPreferenceDialog(preference)
        }
    }
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.privacy_settings_preferences, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Unlike the other screens, the title is set once in onCreate through ToolbarAppBar's
        // toolbar. A host or app bar of another type makes a cast throw.
        val appBar = (activity as SettingsActivity).getAppBar()
        if (appBar != null) {
            val titleString = getString(R.string.privacy_settings)
            (appBar as ToolbarAppBar).toolbar.title = titleString
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // This AppState comes from app.gallery.preview, not core, and it receives the default
        // preferences file rather than "surveycam".
        AppState.setAdvancedSettingsPrefs(prefs)

        val sharedPreferences: SharedPreferences = requireContext().getSharedPreferences("surveycam", modePrivate)
        AppUtils.setPreferences(sharedPreferences)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only home is handled; other ids fall through with no super call, and false is
            // returned in all cases.
            android.R.id.home -> {
                requireActivity().findNavController(R.id.settings_fragment_view).navigateUp()
            }
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lookup runs in onViewCreated because the preference screen from onCreatePreferences
        // already exists by then.
        val privacyPolicyPref: Preference? = findPreference("privacy_policy")
        privacyPolicyPref?.onPreferenceClickListener = ActionHandler(this, 10)

        val sendAnalytics: SwitchPreference? = findPreference("send_analytics_firebase")
        sendAnalytics?.onPreferenceChangeListener = AnalyticsChangeListener(this, 4)

        val sendCrashlytics: SwitchPreference? = findPreference("send_crashlytics_firebase")
        sendCrashlytics?.onPreferenceChangeListener = ConsentChangeListener(this, 7)

        val showPersonalizedAds: SwitchPreference? = findPreference("show_personalised_ads")
        showPersonalizedAds?.onPreferenceChangeListener = AdsConsentListener(this, 6)

        val showAdsTemporary: SwitchPreference? = findPreference("show_ads_temporary")
        // ProviderInitCallback gets the same code 6 as the AdsConsentListener above, though it is
        // a different listener type.
        showAdsTemporary?.onPreferenceChangeListener = ProviderInitCallback(this, 6)

    }

}
