/*
 * Shows the caption settings screen, where each caption item is a checkbox row labelled with
 * whether that item is enabled in the watermark. onCreate hands AppUtils the private "surveycam"
 * preferences and turns on the options menu. onViewCreated then reads those preferences to fill in
 * row summaries and the coordinate and reference titles. The reset menu item puts the eight
 * caption checkboxes back to fixed values. onResume sets the host activity's title and subtitle,
 * so the fragment must be hosted by SettingsActivity.
 */
package com.dratara.survey.cam.fragments

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import core.CoordinateSystem
import app.support.AppUtils
import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import com.thebluealliance.spectrum.SpectrumPreferenceCompat
import f2.b0_2

class CaptionFragment : PreferenceFragmentCompat() {

    /**
     * Colour preferences handled by the Spectrum library open their own picker dialog. The call
     * returns false for any other preference, which then gets the framework's default dialog.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (!SpectrumPreferenceCompat.onDisplayPreferenceDialog(preference, this)) {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Builds the checkbox rows whose keys are looked up with findPreference in onViewCreated
        // and on reset.
        setPreferencesFromResource(R.xml.caption_preferences, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // onViewCreated reads every status and title through AppUtils.getPreferences, so AppUtils
        // is given this store here first. The fragment lifecycle calls onCreate before
        // onViewCreated.
        AppUtils.setPreferences(requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Supplies the reset item whose id is matched in onOptionsItemSelected.
        inflater.inflate(R.menu.reset, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->
                b0_2.a(requireActivity(), R.id.settings_fragment_view).m()
            R.id.reset ->
                run {
                    Toast.makeText(
                        requireContext(),
                        requireContext().resources.getString(R.string.reset_preferences),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Each !! throws if caption_preferences lacks that key. After a reset only
                    // reference and altitude are checked, and the other six are cleared.
                    val company = findPreference<CheckBoxPreference>("company_caption")!!
                    val project = findPreference<CheckBoxPreference>("project_caption")!!
                    val reference = findPreference<CheckBoxPreference>("reference_caption")!!
                    val notes = findPreference<CheckBoxPreference>("notes_caption")!!
                    val dateTime = findPreference<CheckBoxPreference>("date_time_caption")!!
                    val coordinates = findPreference<CheckBoxPreference>("coordinate_caption")!!
                    val altitude = findPreference<CheckBoxPreference>("altitude_caption")!!
                    val address = findPreference<CheckBoxPreference>("address_caption")!!
                    company.isChecked = false
                    project.isChecked = false
                    reference.isChecked = true
                    notes.isChecked = false
                    dateTime.isChecked = false
                    coordinates.isChecked = false
                    altitude.isChecked = true
                    address.isChecked = false
                }
        }
        // Returned on every path, including after home and reset, so the item is reported as not
        // consumed.
        return false
    }

    override fun onResume() {
        super.onResume()
        (activity as SettingsActivity).z()?.let {
            val title = getString(R.string.description_title)
            (it as f.b0_2).e.setTitle(title)
        }
        (activity as SettingsActivity).z()?.let {
            val subtitle = getString(R.string.added_to_watermark_text)
            (it as f.b0_2).e.o(subtitle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Has one slot per caption item, indexed by that item's stored watermark position rather
        // than by a fixed order. A position outside 0..7 throws ArrayIndexOutOfBoundsException.
        // For example, if company is stored at 3, its text is written to status[3] and read back
        // from status[3] below. If two items share a position, the one written later in this list
        // overwrites the earlier one's text.
        val status = arrayOfNulls<String>(8)
        // Each status comes from the item's own photo*Pref flag, not from the checkbox in the same
        // row. Reference and altitude default to disabled, and the others default to enabled.
        status[AppUtils.getPreferences().getInt("company_watermark_position", 0)] = if (AppUtils.getPreferences().getBoolean("photoCompanyPref", true)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }
        status[AppUtils.getPreferences().getInt("project_watermark_position", 1)] = if (AppUtils.getPreferences().getBoolean("photoProjectPref", true)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }
        status[AppUtils.getPreferences().getInt("reference_watermark_position", 2)] = if (AppUtils.getPreferences().getBoolean("photoReferencePref", false)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }
        status[AppUtils.getPreferences().getInt("notes_watermark_position", 3)] = if (AppUtils.getPreferences().getBoolean("photoNotesPref", true)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }
        status[AppUtils.getPreferences().getInt("date_time_watermark_position", 4)] = if (AppUtils.getPreferences().getBoolean("photoDateTimePref", true)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }
        // Coordinates and accuracy share one slot, which shows enabled when either flag is on. For
        // example, coordinates off with accuracy on still gives enabled.
        status[AppUtils.getPreferences().getInt("coordinates_accuracy_watermark_position", 5)] = if (AppUtils.getPreferences().getBoolean("photoCoordinatesPref", true) ||
            AppUtils.getPreferences().getBoolean("photoAccuracyPref", false)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }
        status[AppUtils.getPreferences().getInt("altitude_watermark_position", 6)] = if (AppUtils.getPreferences().getBoolean("photoAltitudePref", false)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }
        status[AppUtils.getPreferences().getInt("address_watermark_position", 7)] = if (AppUtils.getPreferences().getBoolean("photoAddressPref", true)) {
            requireContext().resources.getString(R.string.enabled)
        } else {
            requireContext().resources.getString(R.string.disabled)
        }
        val company = findPreference<CheckBoxPreference>("company_caption")!!
        val project = findPreference<CheckBoxPreference>("project_caption")!!
        val reference = findPreference<CheckBoxPreference>("reference_caption")!!
        val notes = findPreference<CheckBoxPreference>("notes_caption")!!
        val dateTime = findPreference<CheckBoxPreference>("date_time_caption")!!
        val coordinates = findPreference<CheckBoxPreference>("coordinate_caption")!!
        val altitude = findPreference<CheckBoxPreference>("altitude_caption")!!
        val address = findPreference<CheckBoxPreference>("address_caption")!!
        // Summaries are read from each item's own stored slot, so each row shows its own item's
        // status.
        company.summary = status[AppUtils.getPreferences().getInt("company_watermark_position", 0)]
        project.summary = status[AppUtils.getPreferences().getInt("project_watermark_position", 1)]
        reference.summary = status[AppUtils.getPreferences().getInt("reference_watermark_position", 2)]
        notes.summary = status[AppUtils.getPreferences().getInt("notes_watermark_position", 3)]
        dateTime.summary = status[AppUtils.getPreferences().getInt("date_time_watermark_position", 4)]
        coordinates.summary = status[AppUtils.getPreferences().getInt("coordinates_accuracy_watermark_position", 5)]
        altitude.summary = status[AppUtils.getPreferences().getInt("altitude_watermark_position", 6)]
        address.summary = status[AppUtils.getPreferences().getInt("address_watermark_position", 7)]
        // The title shows the stored caption coordinate system name, or the first name from
        // CoordinateSystem.getNames() if none is stored, followed by a colon and an ellipsis.
        coordinates.title = "${AppUtils.getPreferences().getString("coordinateSystemCaptionPref", CoordinateSystem.getNames()[0])}: \u2026"
        // The reference label is chosen in priority order: reference number (default on), then
        // code, then chainage. When all three flags are off, the title from the XML is kept.
        if (AppUtils.getPreferences().getBoolean("referencePref", true)) {
            reference.title = requireContext().resources.getString(R.string.ref_no) + " \u2026"
        } else if (AppUtils.getPreferences().getBoolean("alphanumericPref", false)) {
            reference.title = requireContext().resources.getString(R.string.code) +  " \u2026"
        } else if (AppUtils.getPreferences().getBoolean("chainagePref", false)) {
            reference.title = requireContext().resources.getString(R.string.ch) +  " \u2026"
        }
    }
}
