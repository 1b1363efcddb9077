/*
 * Shows the watermark caption checkboxes from caption_preferences and fills their summaries and
 * titles from the private "surveycam" file. onCreate opens that file before onViewCreated reads
 * it. onViewCreated maps each caption's stored on/off flag to an Enabled or Disabled text, placed
 * by its stored watermark position. It also titles the coordinate and reference captions from the
 * chosen coordinate system and reference mode. A reset menu item sets the checkboxes to fixed
 * values, onStart locks portrait, and onResume sets the action bar title and subtitle.
 */
package com.dratara.survey.cam.ui.fragment

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.navigation.Navigation
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import com.thebluealliance.spectrum.SpectrumPreferenceCompat
import helpers.CoordinateSystemUtils

class CaptionFragment : PreferenceFragmentCompat() {
    /**
     * Opened in onCreate, which runs before onViewCreated, the first place it is read.
     */
    lateinit var prefs: SharedPreferences

    override fun onDisplayPreferenceDialog(preference: Preference) {
        val handled = SpectrumPreferenceCompat.onDisplayPreferenceDialog(preference, this)
        if (!handled) {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.caption_preferences, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        prefs = requireContext().getSharedPreferences(
            "surveycam", Context.MODE_PRIVATE
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Adds the reset item handled in onOptionsItemSelected; the up arrow arrives as the home
        // item.
        inflater.inflate(R.menu.reset, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> Navigation.findNavController(requireActivity(), R.id.settings_fragment_view).navigateUp()
            R.id.reset -> {
                val message: String = requireContext().resources.getString(R.string.reset_preferences)
                // The toast is shown before the boxes change. The summaries built in onViewCreated
                // from the surveycam flags are not rebuilt afterwards.
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

                val companyCaption: CheckBoxPreference? = findPreference("company_caption")
                val projectCaption: CheckBoxPreference? = findPreference("project_caption")
                val referenceCaption: CheckBoxPreference? = findPreference("reference_caption")
                val notesCaption: CheckBoxPreference? = findPreference("notes_caption")
                val dateTimeCaption: CheckBoxPreference? = findPreference("date_time_caption")
                val coordinateCaption: CheckBoxPreference? = findPreference("coordinate_caption")
                val altitudeCaption: CheckBoxPreference? = findPreference("altitude_caption")
                val addressCaption: CheckBoxPreference? = findPreference("address_caption")

                // Setting isChecked persists through the preference manager's own store rather
                // than through prefs. Only reference and altitude end up checked. A key missing
                // from the XML makes its !! throw NullPointerException before the remaining boxes
                // are set.
                companyCaption!!.isChecked = false
                projectCaption!!.isChecked = false
                referenceCaption!!.isChecked = true
                notesCaption!!.isChecked = false
                dateTimeCaption!!.isChecked = false
                coordinateCaption!!.isChecked = false
                altitudeCaption!!.isChecked = true
                addressCaption!!.isChecked = false
            }
        }
        // Returned as not consumed for every item, including reset.
        return false
    }

    override fun onResume() {
        super.onResume()
        (activity as SettingsActivity).supportActionBar?.title = getString(R.string.description_title)
        (activity as SettingsActivity).supportActionBar?.subtitle = getString(R.string.added_to_watermark_text)
    }

    override fun onStart() {
        super.onStart()

        // Applied again on each start, so this screen is forced to portrait whenever it is
        // returned to.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // enabled/disabled text of each caption, indexed by its watermark position
        val data = arrayOfNulls<String>(8)

        //company
        val positionCompany = prefs.getInt("company_watermark_position", 0)
        // Stored positions must lie in 0..7, or the write throws ArrayIndexOutOfBoundsException.
        // The defaults give each caption its own slot, from company at 0 through address at 7. If
        // two captions share a stored position, the later write wins and both summaries show that
        // text.
        data[positionCompany] = if (prefs.getBoolean("photoCompanyPref", true)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }

        //project
        val positionProject = prefs.getInt("project_watermark_position", 1)
        data[positionProject] = if (prefs.getBoolean("photoProjectPref", true)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }

        //reference
        val positionReference = prefs.getInt("reference_watermark_position", 2)
        // Reference and altitude default to disabled, while company, project, notes, date/time and
        // address default to enabled.
        data[positionReference] = if (prefs.getBoolean("photoReferencePref", false)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }

        //notes
        val positionNotes = prefs.getInt("notes_watermark_position", 3)
        data[positionNotes] = if (prefs.getBoolean("photoNotesPref", true)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }

        //date/time
        val positionDateTime = prefs.getInt("date_time_watermark_position", 4)
        data[positionDateTime] = if (prefs.getBoolean("photoDateTimePref", true)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }

        //coordinates accuracy
        val positionCoordinatesAccuracy = prefs.getInt("coordinates_accuracy_watermark_position", 5)
        // The coordinate and accuracy flags share one slot, which reads enabled if either flag is
        // true, checked in that order. For example, coordinates false and accuracy true gives
        // enabled, and both false gives disabled. The accuracy flag is read only when coordinates
        // is false.
        data[positionCoordinatesAccuracy] = when {
            prefs.getBoolean("photoCoordinatesPref", true) -> {
                requireContext().resources.getString(R.string.enabled)
            }
            prefs.getBoolean("photoAccuracyPref", false) -> {
                requireContext().resources.getString(R.string.enabled)
            }
            else -> {
                requireContext().resources.getString(R.string.disabled)
            }
        }

        //altitude
        val positionAltitude = prefs.getInt("altitude_watermark_position", 6)
        data[positionAltitude] = if (prefs.getBoolean("photoAltitudePref", false)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }

        //address
        val positionAddress = prefs.getInt("address_watermark_position", 7)
        data[positionAddress] = if (prefs.getBoolean("photoAddressPref", true)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }

        val companyCaption: CheckBoxPreference? = findPreference("company_caption")
        val projectCaption: CheckBoxPreference? = findPreference("project_caption")
        val referenceCaption: CheckBoxPreference? = findPreference("reference_caption")
        val notesCaption: CheckBoxPreference? = findPreference("notes_caption")
        val dateTimeCaption: CheckBoxPreference? = findPreference("date_time_caption")
        val coordinateCaption: CheckBoxPreference? = findPreference("coordinate_caption")
        val altitudeCaption: CheckBoxPreference? = findPreference("altitude_caption")
        val addressCaption: CheckBoxPreference? = findPreference("address_caption")

        // Each caption's summary is read from its own stored position, so after reordering it
        // still shows its own field's status.
        companyCaption!!.summary = data[positionCompany]
        // Each !! throws if its key is missing from caption_preferences. It also smart-casts the
        // variable to non-null, so the title code below uses coordinateCaption and
        // referenceCaption without !!.
        projectCaption!!.summary = data[positionProject]
        referenceCaption!!.summary = data[positionReference]
        notesCaption!!.summary = data[positionNotes]
        dateTimeCaption!!.summary = data[positionDateTime]
        coordinateCaption!!.summary = data[positionCoordinatesAccuracy]
        altitudeCaption!!.summary = data[positionAltitude]
        addressCaption!!.summary = data[positionAddress]

        // The stored coordinateSystemPref value is matched against each system's name, and
        // displayName supplies the title text.
        val coordinateSystems = CoordinateSystemUtils.getCoordinateSystems(requireContext().applicationContext)
        // first() throws NoSuchElementException on an empty list. Otherwise the first system's
        // name is the fallback when nothing is stored, or when the stored name matches no system.
        val coordinateCaptionDefaultValue = coordinateSystems.first().name
        val selectedCoordinateSystem = prefs.getString("coordinateSystemPref", coordinateCaptionDefaultValue)
        val selectedInfo = coordinateSystems.find { it.name == selectedCoordinateSystem } ?: coordinateSystems.first()

        // The coordinate title becomes the display name followed by a colon and an ellipsis; the
        // reference title set inside the same block does not depend on it.
        selectedInfo.displayName.let { description ->
            coordinateCaption.title = description + ": \u2026"

            // The first true flag among referencePref (default true), alphanumericPref and
            // chainagePref picks the reference title. For example, referencePref false,
            // alphanumericPref false and chainagePref true gives the chainage label. If all three
            // are false, the title from the XML stays.
            if (prefs.getBoolean("referencePref", true)) {
                referenceCaption.title = requireContext().resources.getString(R.string.ref_no) + " \u2026"
            } else if (prefs.getBoolean("alphanumericPref", false)) {
                referenceCaption.title = requireContext().resources.getString(R.string.code) + " \u2026"
            } else if (prefs.getBoolean("chainagePref", false)) {
                referenceCaption.title = requireContext().resources.getString(R.string.ch) + " \u2026"
            }
        }
    }
}
