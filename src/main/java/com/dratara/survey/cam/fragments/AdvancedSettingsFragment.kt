/*
 * Advanced settings screen built from the root preference XML. On creation it hands the default
 * shared preferences to AppState, and once its view exists it registers the "surveycam"
 * preferences with PreferenceStore and attaches click and change listeners to the preferences
 * found by key. Colour preferences open the Spectrum picker dialog, others the standard dialog.
 * Each resume sets the action-bar title and marks the settings screen as opened.
 */
package com.dratara.survey.cam.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference

import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import com.thebluealliance.spectrum.SpectrumPreferenceCompat

import f2.b0_2

import app.camera.k0_2
import app.camera.m1_2
import app.camera.m_2
import app.camera.n1_2
import app.camera.q0_2
import app.camera.t0_2
import app.camera.v0_2

import app.gallery.preview.AppState
import storage.PreferenceStore

class AdvancedSettingsFragment : PreferenceFragmentCompat() {

    lateinit var infoList: List<String>
    private var currentKey: String = ""

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // try whether the preference calls for the colour picker fragment, if it doesnt exist issue the parent method
        if (!SpectrumPreferenceCompat.onDisplayPreferenceDialog(preference, this)) {
            // SpectrumPreferenceCompat returns false when the preference is not one of its colour
            // preferences, and only then does the default dialog open.
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Passing rootKey lets the same XML open at a nested screen instead of the root.
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment would not be offered the home item in onOptionsItemSelected.
        setHasOptionsMenu(true)
        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
            requireContext()
        )
        AppState.setAdvancedSettingsPrefs(preferences)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                b0_2.a(requireActivity(), R.id.settings_fragment_view)
                    .m()
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        (activity as SettingsActivity).supportActionBar?.title = getString(R.string.advanced_settings)
        (activity as SettingsActivity).supportActionBar?.o(null)
        // Set again on every resume, including a return from a sub-screen.
        AppState.settingsScreenOpened =
            true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same file name PreviewActivity opens into AppState.preferences.
        val prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        PreferenceStore.setPreferences(prefs)
        // findPreference returns null when the XML has no such key, and the safe call then skips
        // the listener.
        val watermarkDoubleImage = findPreference<SwitchPreference>("double_photo")
        watermarkDoubleImage?.onPreferenceChangeListener = e5.l_2(this, 3)

        val filenameTypePreference = findPreference<Preference>("filename_sequence")
        filenameTypePreference?.onPreferenceClickListener = t0_2(this, 6)

        val watermarkTypePreference = findPreference<Preference>("watermark_sequence")
        watermarkTypePreference?.onPreferenceClickListener = v0_2(this, 4)

        val watermarkFields = findPreference<Preference>("watermark_captions")
        watermarkFields?.onPreferenceClickListener = m_2(this, 6)

        val privacySettings = findPreference<Preference>("privacy_settings")
        privacySettings?.onPreferenceClickListener = k0_2(this, 4)

        val appRateGithub = findPreference<Preference>("recommend_app")
        appRateGithub?.onPreferenceClickListener = n1_2(this)

        val watermarkPosition = findPreference<ListPreference>("watermark_position")
        watermarkPosition?.onPreferenceClickListener = q0_2(this, 6)

        // The same "watermark_position" key as above, so this one preference gets both a click
        // listener and a change listener.
        val watermarkPositionX = findPreference<ListPreference>("watermark_position")
        watermarkPositionX?.onPreferenceChangeListener = m1_2(this, 9)
    }

    companion object {
        const val defaultValue = 0
    }
}
