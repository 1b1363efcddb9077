/*
 * Builds the advanced settings screen from root_preferences. Each preference, found by its key,
 * gets a click or change listener built with this fragment and a number. onCreate stores the
 * default shared preferences in AppState. onViewCreated then opens the private "surveycam" file,
 * keeps it in prefs and in AppState.preferences, and attaches the listeners, so both stores are
 * set before any listener can fire. Each listener holds the fragment, so the fragment's public
 * fields stay reachable from it. onStart locks the screen to portrait, and onResume sets the
 * action bar and marks AppState.advancedSettingsOpened.
 */
package com.dratara.survey.cam.ui.fragment

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import com.dratara.survey.cam.ui.viewmodel.SettingsViewModel
import com.thebluealliance.spectrum.SpectrumPreferenceCompat
import app.camera.ActionHandler
import app.camera.DataTaskHandler
import app.camera.ListenerAdapter
import app.camera.RequestHandler
import app.camera.SettingsClickHandler
import core.AppState
import settings.PreferenceListener

class AdvancedSettingsFragment : PreferenceFragmentCompat() {
    /**
     * Scoped to the host activity, so other fragments of that activity that use activityViewModels
     * get the same SettingsViewModel instance.
     */
    val viewModel by activityViewModels<SettingsViewModel>()
    var currentTitle = ""
    lateinit var prefs: SharedPreferences
    // The watermark texts the position change reorders (ActionHandler)
    lateinit var infoList: MutableList<String>
    // Side of the watermark ("top" or "bottom") when its position list was opened
    @JvmField
    var currentKey: String = ""


    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Spectrum shows the dialog for its own color preferences and reports true; for any other
        // preference it reports false, and the stock dialog handling runs instead.
        val handled = SpectrumPreferenceCompat.onDisplayPreferenceDialog(preference, this)
        if (!handled) {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // A non-null rootKey shows only the sub-screen with that key from the same XML.
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment gets no onOptionsItemSelected calls, so the toolbar up
        // arrow would not navigate.
        setHasOptionsMenu(true)

        // Set in onCreate, so AppState holds the default preferences before onViewCreated
        // attaches any listener below.
        AppState.defaultPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> Navigation.findNavController(requireActivity(), R.id.settings_fragment_view).navigateUp()
        }
        // The item is always reported as not consumed, even after navigating up, so the activity
        // can still receive it.
        return false
    }

    override fun onResume() {
        super.onResume()
        (activity as SettingsActivity).supportActionBar?.title = getString(R.string.advanced_settings)
        (activity as SettingsActivity).supportActionBar?.subtitle = null
        // Set on every resume and never cleared in this class.
        AppState.advancedSettingsOpened = true
    }

    override fun onStart() {
        super.onStart()

        // Applied again on every start, so coming back to this screen forces portrait again.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is the private "surveycam" file. It is separate from the default preferences stored
        // in AppState, and both are in use on this screen.
        prefs = requireContext().getSharedPreferences(
            "surveycam", Context.MODE_PRIVATE
        )
        // The watermark-position change reorders the texts in this file through AppState.
        AppState.preferences = prefs

        //Subscribe action
        val manageSubscription = findPreference<Preference>("manage_subscription")
        // findPreference returns null when the key is absent from the shown hierarchy, for example
        // under another rootKey. The safe call then leaves that preference without a listener.
        manageSubscription?.onPreferenceClickListener = PreferenceListener(this, 0)

        //photo_capture_mode
        val photoCaptureMode = findPreference<ListPreference>("photo_capture_mode")
        photoCaptureMode?.onPreferenceChangeListener = PreferenceListener(this, 1)

        //double_photo
        val doublePhotoMode = findPreference<SwitchPreference>("double_photo")
        doublePhotoMode?.onPreferenceChangeListener = PreferenceListener(this, 2)

        //filename_sequence
        val sequenceFilename = findPreference<Preference>("filename_sequence")
        sequenceFilename?.onPreferenceClickListener = PreferenceListener(this, 3)

        //watermark_sequence
        val sequenceWatermark = findPreference<Preference>("watermark_sequence")
        sequenceWatermark?.onPreferenceClickListener = SettingsClickHandler(this, 4)

        //watermark_captions
        val watermarkCaptions = findPreference<Preference>("watermark_captions")
        watermarkCaptions?.onPreferenceClickListener = DataTaskHandler(this, 5)

        //privacy_settings
        val privacySettings = findPreference<Preference>("privacy_settings")
        privacySettings?.onPreferenceClickListener = RequestHandler(this, 6)

        //recommend_app
        val recommendApp = findPreference<Preference>("recommend_app")
        recommendApp?.onPreferenceClickListener = ListenerAdapter(this)

        //watermark_position
        val watermarkPosition = findPreference<ListPreference>("watermark_position")
        // The click listener runs when the list is opened, and the change listener runs only after
        // a value is picked. Whatever the click step records is therefore in place for the change
        // step.
        watermarkPosition?.onPreferenceClickListener = PreferenceListener(this, 8)
        watermarkPosition?.onPreferenceChangeListener = ActionHandler(this, 9)

        // Listener for orientation mode change
        val orientationMode = findPreference<ListPreference>("camera_orientation_mode")
        orientationMode?.onPreferenceChangeListener = PreferenceListener(this, 10)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
