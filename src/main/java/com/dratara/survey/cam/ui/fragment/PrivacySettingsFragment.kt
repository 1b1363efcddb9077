/*
 * Drives the privacy settings screen built from privacy_settings_preferences, deciding from stored
 * flags which consent switches and ad-privacy entries stay visible and wiring their listeners to
 * PrivacyPreferenceListener. onCreate must run first: it sets the action bar title, publishes the
 * default preferences through AppState, and opens the "surveycam" file that onViewCreated reads.
 * onViewCreated then asks the User Messaging Platform for a consent info update and hands the
 * ad-privacy preference to ConsentInfoUpdateCallback.
 */
package com.dratara.survey.cam.ui.fragment

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference

import callbacks.ConsentInfoUpdateCallback

import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import com.dratara.survey.cam.ui.viewmodel.SettingsViewModel
import com.thebluealliance.spectrum.SpectrumPreferenceCompat

import app.camera.ActionHandler

import core.AppState

import handlers.PrivacyPreferenceListener

class PrivacySettingsFragment : PreferenceFragmentCompat() {
 lateinit var prefs: SharedPreferences
 lateinit var consentInformation: ConsentInformation

 companion object {
 const val initialFlag = 0
 }

 val viewModel: SettingsViewModel by activityViewModels()

 override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
 setPreferencesFromResource(R.xml.privacy_settings_preferences, rootKey)
 }

 /**
  * Home navigates up in the settings navigation host, but the method returns false in every case,
  * so a selection is never reported as consumed.
  */
 override fun onOptionsItemSelected(item: MenuItem): Boolean {
 if (item.itemId == android.R.id.home) {
 Navigation.findNavController(requireActivity(), R.id.settings_fragment_view).navigateUp()
 }
 return false
 }

 override fun onDisplayPreferenceDialog(preference: Preference) {
 // SpectrumPreferenceCompat returns true when it has shown its own dialog for the preference; only
 // otherwise does the default dialog handling run.
 if (!SpectrumPreferenceCompat.onDisplayPreferenceDialog(preference, this)) {
 super.onDisplayPreferenceDialog(preference)
 }
 }

 override fun onCreate(savedInstanceState: Bundle?) {
 super.onCreate(savedInstanceState)
 setHasOptionsMenu(true)
 // The cast assumes the host is SettingsActivity and throws ClassCastException otherwise; a
 // missing action bar just leaves the title unset.
 val w = (activity as SettingsActivity).supportActionBar
 if (w != null) {
 w.title = getString(R.string.privacy_settings)
 }

 val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
 // This must be assigned before onViewCreated, which reads AppState.defaultPreferences.
 AppState.defaultPreferences = sharedPreferences
 this.prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
 consentInformation = UserMessagingPlatform.getConsentInformation(requireContext())
 }

 override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
 super.onViewCreated(view, savedInstanceState)
 val textColorPreference = findPreference<Preference>("privacy_policy")
 textColorPreference?.onPreferenceClickListener = ActionHandler(this, 10)
 val analyticsPreference = findPreference<SwitchPreference>("send_analytics_firebase")
 val crashPreference = findPreference<SwitchPreference>("send_crashlytics_firebase")
 val technicalCookiesPreference = findPreference<SwitchPreference>("enable_technical_cookies")
 // The key defaults to true, so the analytics switch stays visible until the flag is stored as
 // false.
 val isPrivacySettingsRequired = prefs.getBoolean("is_privacy_options_required", true)

 if (!isPrivacySettingsRequired) {
 analyticsPreference?.isVisible = false
 }
 // Hide the consent switches once every consent has already been given.
 if (!prefs.getBoolean("privacy_consent_required", true) &&
 AppState.defaultPreferences.getBoolean("send_crashlytics_firebase", false) &&
 AppState.defaultPreferences.getBoolean("send_analytics_firebase", false) &&
 AppState.defaultPreferences.getBoolean("show_personalise_ads", false)
 ) {
 analyticsPreference?.isVisible = false
 crashPreference?.isVisible = false
 technicalCookiesPreference?.isVisible = false
 }

 lifecycleScope.launchWhenStarted {
 }

 analyticsPreference?.onPreferenceChangeListener = PrivacyPreferenceListener(this, 1)
 crashPreference?.onPreferenceChangeListener = PrivacyPreferenceListener(this, 2)

 val manageAdsPrivacyOptionsPreference = findPreference<Preference>("manage_ads_privacy_options")
 // This reads the same key as isPrivacySettingsRequired, so storing it as false hides the
 // analytics switch and this entry together.
 val isAdsPrivacySettingsRequired = prefs.getBoolean("is_privacy_options_required", true)

 if (!isAdsPrivacySettingsRequired) {
 manageAdsPrivacyOptionsPreference?.isVisible = false
 }

 // The request marks the user as not under the age of consent. The callback receives the
 // manage-ads preference, which is null if the XML has no such key.
 val debugSettings = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
 val debugParams = debugSettings.build()
 consentInformation = UserMessagingPlatform.getConsentInformation(requireContext())
 consentInformation.requestConsentInfoUpdate(
 requireActivity(),
 debugParams,
 ConsentInfoUpdateCallback(17, this, manageAdsPrivacyOptionsPreference),
 ConsentInformation.OnConsentInfoUpdateFailureListener { },
 )

 manageAdsPrivacyOptionsPreference?.onPreferenceClickListener = PrivacyPreferenceListener(this, 3)
 }

 override fun onStart() {
 super.onStart()
 // Setting portrait in onStart reapplies the lock each time the screen becomes visible again.
 activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
 }
}
