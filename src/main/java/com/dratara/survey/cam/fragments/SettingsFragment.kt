/*
 * Keeps a set of photo and file overlay settings in one private preferences file in step with the
 * screen. Checkboxes mirror boolean keys, and seven spinners mirror string "system" keys. onCreate
 * opens the preferences. onViewCreated then shows or hides the logo delete button, binds the
 * spinners and their adapters, pushes the stored values into the widgets and attaches the checkbox
 * listeners; onResume repeats the sync and can jump to the advanced settings screen. A spinner
 * choice goes through onItemSelected, which clears its group of flags, sets the one flag named by
 * the chosen option and stores that option string. A picked logo image comes back through
 * onActivityResult and is saved before the logo flag is turned on.
 */
package com.dratara.survey.cam.fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation

import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity

import tasks.b0_2

import java.io.FileNotFoundException

import actions.AppGlobals

import app.gallery.preview.AppState
import app.gallery.preview.CheckedChangeListener
import common.FileProjectCheckListener
import app.gallery.preview.ManageOptionsUpdateListener
import common.PhotoProjectCheckListener

import app.cam.tutorial.CameraControlClickListener
import settings.FileCoordinatesCheckListener
import settings.FileOptionCheckListener
import settings.FileReferenceCheckListener
import app.cam.tutorial.FileSettingsCheckListener
import settings.PhotoCoordinatesCheckListener
import settings.PhotoOptionCheckListener
import settings.PhotoReferenceCheckListener
import app.cam.tutorial.PhotoSettingsCheckListener

import core.CoordinateCaptions

import ui.CoordinatesSpinnerAdapter

/**
 * One onItemSelected callback serves all seven spinners; it tells them apart by the id of the
 * parent view.
 */
class SettingsFragment : Fragment(), AdapterView.OnItemSelectedListener {

    companion object {

        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned in onCreate, so any method here that runs before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences
    /**
     * A result reaches the logo handling in onActivityResult only when its request code equals
     * this value.
     */
    val IMAGE_REQUEST_CODE = 15
    /**
     * These stay null until setPreferenceValues runs, and onViewCreated checks the logo flag with
     * == false, so null is treated like true there.
     */
    var photoLogoEnabled : Boolean? = null
    var photoCoordinatesEnabled : Boolean? = null
    var fileCoordinatesEnabled : Boolean? = null

    // Reads all overlay preferences; only the coordinate and logo flags are kept
    fun setPreferenceValues() {
        // This is Kotlin's scope function, not SharedPreferences.Editor.apply: the calls only read
        // values and nothing is written.
        prefs.apply {
            getBoolean("photoProjectPref", true)
            getBoolean("fileProjectPref", true)
            getBoolean("photoCompanyPref", true)
            getBoolean("fileCompanyPref", false)
            getBoolean("photoNotesPref", true)
            getBoolean("fileNotesPref", true)
            getBoolean("photoReferencePref", false)
            getBoolean("fileReferencePref", false)
            getBoolean("photoDateTimePref", true)
            getBoolean("fileDateTimePref", true)
            // The defaults here (photo true, file false) match those in upadateSwitches, and the
            // two need to stay the same so a missing key reads the same way in both places.
            photoCoordinatesEnabled = getBoolean("photoCoordinatesPref", true)
            fileCoordinatesEnabled = getBoolean("fileCoordinatesPref", false)
            getBoolean("photoDirectionPref", false)
            getBoolean("fileDirectionPref", false)
            getBoolean("photoAltitudePref", false)
            getBoolean("fileAltitudePref", false)
            getBoolean("photoAddressPref", true)
            getBoolean("fileTimePref", true)
            photoLogoEnabled = getBoolean("photoLogoPref", false)
            getBoolean("fileAccuracyPref", false)
            getBoolean("photoAccuracyPref", false)
        }
    }

    /**
     * Puts a listener on 20 checkboxes (two per row, one for photo and one for file, plus the
     * single address and logo boxes) and a click listener on the logo delete button. Each listener
     * receives this fragment and an int. Calling it again replaces the earlier listeners, because
     * a view holds only one listener of each kind.
     */
    fun initListeners() {
        // The project rows pass 2, while the other rows pass 1 or 0 to the same-named pairs of
        // listener classes.
        requireView().findViewById<CheckBox>(R.id.project_switch1).setOnCheckedChangeListener(PhotoProjectCheckListener(this,2))
        requireView().findViewById<CheckBox>(R.id.project_switch2).setOnCheckedChangeListener(FileProjectCheckListener(this, 2))
        requireView().findViewById<CheckBox>(R.id.company_switch1).setOnCheckedChangeListener(
            PhotoSettingsCheckListener(this, 1))
        requireView().findViewById<CheckBox>(R.id.company_switch2).setOnCheckedChangeListener(
            FileSettingsCheckListener(this, 1)
        )

        requireView().findViewById<CheckBox>(R.id.notes_switch1).setOnCheckedChangeListener(
            PhotoOptionCheckListener(this,1))
        requireView().findViewById<CheckBox>(R.id.notes_switch2).setOnCheckedChangeListener(
            FileOptionCheckListener(this, 1))
        requireView().findViewById<CheckBox>(R.id.reference_switch1).setOnCheckedChangeListener(
            PhotoReferenceCheckListener(this,1))
        requireView().findViewById<CheckBox>(R.id.reference_switch2).setOnCheckedChangeListener(
            FileReferenceCheckListener(this, 1))
        requireView().findViewById<CheckBox>(R.id.coordinates_switch1).setOnCheckedChangeListener(
            PhotoCoordinatesCheckListener(this,1))
        requireView().findViewById<CheckBox>(R.id.coordinates_switch2).setOnCheckedChangeListener(
            FileCoordinatesCheckListener(this, 1))
        // The direction row builds the same two classes as the company row, with 0 instead of 1,
        // so each row is bound only by this class-and-int pairing. The accuracy, altitude and
        // date-time rows below follow the same pattern.
        requireView().findViewById<CheckBox>(R.id.direction_switch1).setOnCheckedChangeListener(
            PhotoSettingsCheckListener(this, 0))
        requireView().findViewById<CheckBox>(R.id.direction_switch2).setOnCheckedChangeListener(
            FileSettingsCheckListener(this, 0))

        requireView().findViewById<CheckBox>(R.id.accuracy_switch1).setOnCheckedChangeListener(
            PhotoOptionCheckListener(this, 0))
        requireView().findViewById<CheckBox>(R.id.accuracy_switch2).setOnCheckedChangeListener(
            FileOptionCheckListener(this, 0))
        requireView().findViewById<CheckBox>(R.id.altitude_switch1).setOnCheckedChangeListener(
            PhotoReferenceCheckListener(this, 0))
        requireView().findViewById<CheckBox>(R.id.altitude_switch2).setOnCheckedChangeListener(
            FileReferenceCheckListener(this, 0))
        requireView().findViewById<CheckBox>(R.id.date_time_switch1).setOnCheckedChangeListener(
            PhotoCoordinatesCheckListener(this, 0))
        requireView().findViewById<CheckBox>(R.id.date_time_switch2).setOnCheckedChangeListener(
            FileCoordinatesCheckListener(this, 0))

        // The address setting has only a photo-side checkbox.
        requireView().findViewById<CheckBox>(R.id.address_switch1).setOnCheckedChangeListener(
            ManageOptionsUpdateListener(this,1))

        // The logo box is also ticked from code in onActivityResult after a logo is saved; that
        // fires this listener if the box was unticked before.
        requireView().findViewById<CheckBox>(R.id.logo_switch1).setOnCheckedChangeListener(CheckedChangeListener(this, 1))

        requireView().findViewById<ImageButton>(R.id.delete_logo).setOnClickListener(AppGlobals(this, 1))

    }


    /**
     * Copies each stored boolean into its checkbox, using the same defaults as
     * setPreferenceValues, and then moves each spinner to its stored option. From onResume the
     * listeners from the last initListeners call are still attached, so a checkbox whose stored
     * value differs from what it shows fires its listener when it is set here. A CheckBox reports
     * only real changes.
     */
    fun upadateSwitches() {
        requireView().findViewById<CheckBox>(R.id.project_switch1).isChecked =
            prefs.getBoolean("photoProjectPref", true)
        requireView().findViewById<CheckBox>(R.id.project_switch2).isChecked =
            prefs.getBoolean("fileProjectPref", true)
        requireView().findViewById<CheckBox>(R.id.company_switch1).isChecked =
            prefs.getBoolean("photoCompanyPref", true)
        requireView().findViewById<CheckBox>(R.id.company_switch2).isChecked =
            prefs.getBoolean("fileCompanyPref", false)
        requireView().findViewById<CheckBox>(R.id.notes_switch1).isChecked =
            prefs.getBoolean("photoNotesPref", true)
        requireView().findViewById<CheckBox>(R.id.notes_switch2).isChecked =
            prefs.getBoolean("fileNotesPref", true)
        requireView().findViewById<CheckBox>(R.id.reference_switch1).isChecked =
            prefs.getBoolean("photoReferencePref", false)
        requireView().findViewById<CheckBox>(R.id.reference_switch2).isChecked =
            prefs.getBoolean("fileReferencePref", false)
        requireView().findViewById<CheckBox>(R.id.date_time_switch1).isChecked =
            prefs.getBoolean("photoDateTimePref", true)
        requireView().findViewById<CheckBox>(R.id.date_time_switch2).isChecked =
            prefs.getBoolean("fileDateTimePref", true)
        requireView().findViewById<CheckBox>(R.id.coordinates_switch1).isChecked =
            prefs.getBoolean("photoCoordinatesPref", true)
        requireView().findViewById<CheckBox>(R.id.coordinates_switch2).isChecked =
            prefs.getBoolean("fileCoordinatesPref", false)
        requireView().findViewById<CheckBox>(R.id.direction_switch1).isChecked =
            prefs.getBoolean("photoDirectionPref", false)
        requireView().findViewById<CheckBox>(R.id.direction_switch2).isChecked =
            prefs.getBoolean("fileDirectionPref", false)
        requireView().findViewById<CheckBox>(R.id.altitude_switch1).isChecked =
            prefs.getBoolean("photoAltitudePref", false)
        requireView().findViewById<CheckBox>(R.id.altitude_switch2).isChecked =
            prefs.getBoolean("fileAltitudePref", false)
        requireView().findViewById<CheckBox>(R.id.accuracy_switch1).isChecked =
            prefs.getBoolean("photoAccuracyPref", false)
        requireView().findViewById<CheckBox>(R.id.accuracy_switch2).isChecked =
            prefs.getBoolean("fileAccuracyPref", false)
        requireView().findViewById<CheckBox>(R.id.address_switch1).isChecked =
            prefs.getBoolean("photoAddressPref", true)
        requireView().findViewById<CheckBox>(R.id.logo_switch1).isChecked =
            prefs.getBoolean("photoLogoPref", false)

        // Select the spinner entry that matches the stored system, if any
        for(i in AppState.getCoordinateOptions(requireContext()).indices) {
            // The option list and the spinner's adapter share positions, so index i here is the
            // spinner position. For example, if the stored string equals option 3, the spinner is
            // set to 3 and the loop stops. If nothing matches, including the "" default for a
            // missing key, the spinner keeps its current position.
            if(AppState.getCoordinateOptions(requireContext())[i] == prefs.getString("coordinateSystemPref", "")) {
                if(i > -1) {
                    // Moving to a new position can make the spinner report it to onItemSelected,
                    // which writes the same keys again for that position.
                    requireView()
                        .findViewById<Spinner>(R.id.coordinates_spinner)
                        .setSelection(i, true)
                }
                break
            }
        }

        // The date-time spinner shows entries from date_time_example_array but is matched against
        // getDateTimeOptions, so the two must list their entries in the same order.
        for(i in AppState.getDateTimeOptions(requireContext()).indices) {
            if(AppState.getDateTimeOptions(requireContext())[i] == prefs.getString("dateTimeSystemPref", "")) {
                if(i > -1) {
                    requireView()
                        .findViewById<Spinner>(R.id.date_time_spinner)
                        .setSelection(i, true)
                }
                break
            }
        }

        // The altitude, accuracy, reference, address and direction loops below work the same way,
        // each on its own key and spinner.
        for(i in AppState.getAltitudeOptions(requireContext()).indices) {
            if(AppState.getAltitudeOptions(requireContext())[i] == prefs.getString("altitudeSystemPref", "")) {
                if(i > -1) {
                    requireView()
                        .findViewById<Spinner>(R.id.altitude_spinner)
                        .setSelection(i, true)
                }
                break
            }
        }

        for(i in AppState.getAccuracyOptions(requireContext()).indices) {
            if(AppState.getAccuracyOptions(requireContext())[i] == prefs.getString("accuracySystemPref", "")) {
                if(i > -1) {
                    requireView()
                        .findViewById<Spinner>(R.id.accuracy_spinner)
                        .setSelection(i, true)
                }
                break
            }
        }

        for(i in AppState.getReferenceOptions(requireContext()).indices) {
            if(AppState.getReferenceOptions(requireContext())[i] == prefs.getString("referenceSystemPref", "")) {
                if(i > -1) {
                    requireView()
                        .findViewById<Spinner>(R.id.reference_spinner)
                        .setSelection(i, true)
                }
                break
            }
        }

        for(i in AppState.getAddressOptions(requireContext()).indices) {
            if(AppState.getAddressOptions(requireContext())[i] == prefs.getString("addressSystemPref", "")) {
                if(i > -1) {
                    requireView()
                        .findViewById<Spinner>(R.id.address_spinner)
                        .setSelection(i, true)
                }
                break
            }
        }

        for(i in AppState.getDirectionOptions(requireContext()).indices) {
            if(AppState.getDirectionOptions(requireContext())[i] == prefs.getString("directionSystemPref", "")) {
                if(i > -1) {
                    requireView()
                        .findViewById<Spinner>(R.id.direction_spinner)
                        .setSelection(i, true)
                }
                break
            }
        }
    }

    /**
     * Shows a cancelable dialog with one positive button, so the listener is only ever called with
     * DialogInterface.BUTTON_POSITIVE.
     */
    fun showDialog(title: Int, message: Int, whichButton: DialogInterface.OnClickListener) {

        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.positive_btn, whichButton)
            .setCancelable(true)
            .create()
            .show()

    }

    /**
     * The same listener handles both yes and no, so it has to check its which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE) to tell them apart.
     */
    fun showNoTitleDialog(message: Int, whichButton: DialogInterface.OnClickListener) {

        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setMessage(message)
            .setPositiveButton(R.string.yes, whichButton)
            .setNegativeButton(R.string.no, whichButton)
            .create()
            .show()

    }

    /**
     * Handles only an OK result for IMAGE_REQUEST_CODE; a cancelled pick or any other code does
     * nothing after super. A null intent, an image that can't be read or a missing file each give
     * the image_not_loaded toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if(data == null) {
                Toast.makeText(requireContext(), R.string.image_not_loaded, Toast.LENGTH_LONG).show()
            } else {
                try {
                    val applicationContext = activity?.applicationContext
                    val contentResolver = applicationContext?.contentResolver
                    // The stream opens only when the activity, its application context and the
                    // content resolver all exist and the intent carries a URI. openInputStream
                    // throws FileNotFoundException for a URI it can't open, and the catch below
                    // handles that case.
                    val input = if(activity != null && applicationContext != null
                        && contentResolver != null) {
                        data.data?.let { contentResolver.openInputStream(it) }
                    } else {
                        null
                    }
                    // A null stream or unreadable data both give a null image, and both
                    // cases fall through to the toast below.
                    val image = input?.use { BitmapFactory.decodeStream(it) }
                    if(image != null) {
                        // The decoded bitmap goes to AppState.scaleBitmapToFit with 500.0 and
                        // 500.0, and the returned path is stored under logoPath. The logo flag and
                        // checkbox are switched on only after that path is stored.
                        val prefPath = AppState.saveLogoToDir(
                            requireContext(),
                            AppState.scaleBitmapToFit(image, 500.0, 500.0)
                        )
                        // Each edit is applied on its own; apply updates the in-memory values at
                        // once and writes them to disk in the background.
                        prefs.edit().putString("logoPath", prefPath).apply()
                        prefs.edit().putBoolean("photoLogoPref", true).apply()
                        val checkBox = requireView().findViewById<CheckBox>(R.id.logo_switch1)
                        checkBox.isChecked = true
                        AppState.isTracking = true
                    } else {
                        Toast.makeText(requireContext(), R.string.image_not_loaded, Toast.LENGTH_LONG)
                            .show()
                    }
                    // This runs after both a saved logo and an image that could not be decoded. It
                    // does not run when the file is not found or the result is not handled.
                    prefs.edit().putBoolean("showCloseLogoBtn", false).apply()

                } catch (e: FileNotFoundException) {
                    Toast.makeText(requireContext(), R.string.image_not_loaded, Toast.LENGTH_LONG).show()
                    e.printStackTrace()
                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every other method reads and writes this one file. setHasOptionsMenu is needed so that
        // onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Adds the menu that holds the info item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.info, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        return inflater.inflate(R.layout.fragment_settings, parent, false)
    }

    /**
     * For the chosen spinner, clears its group of boolean keys, sets the key named by the option
     * at pos to true and stores that same string as the group's system value, so option strings
     * also serve as preference keys. For example, choosing altitude position 2 sets the key
     * getAltitudeOptions[2] to true and stores that string in altitudeSystemPref. pos must be a
     * valid index into the option list, so an adapter must not have more entries than its list.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
        Log.d("mylog", "$parent")
        if(parent.id == R.id.coordinates_spinner) {
            val previousCoordinateSystem = AppState.currentText
            AppState.resetCoordinatePrefs(requireContext())
            prefs.edit().putBoolean(AppState.getCoordinateOptions(requireContext())[pos], true).apply()
            prefs.edit().putString("coordinateSystemPref",
                AppState.getCoordinateOptions(requireContext())[pos]).apply()
            // Captions are looked up by the same pos, so CoordinateCaptions must list them in the
            // same order as the coordinate options and adapter.
            prefs.edit().putString("coordinateSystemCaptionPref",
                CoordinateCaptions.getCaptions()[pos]).apply()
        } else if(parent.id == R.id.date_time_spinner) {
            AppState.resetDateTimePrefs(requireContext())
            prefs.edit().putBoolean(AppState.getDateTimeOptions(requireContext())[pos], true).apply()
            prefs.edit().putString("dateTimeSystemPref",
                AppState.getDateTimeOptions(requireContext())[pos]).apply()
            Log.d("mylog", "TIME FORMAT: ${prefs.getString("dateTimeSystemPref", "")}")
        } else if(parent.id == R.id.altitude_spinner) {
            AppState.resetAltitudePrefs(requireContext())
            prefs.edit().putBoolean(AppState.getAltitudeOptions(requireContext())[pos], true).apply()
            prefs.edit().putString("altitudeSystemPref",
                AppState.getAltitudeOptions(requireContext())[pos]).apply()
            Log.d("mylog", "ALTITUDE SYSTEM: ${prefs.getString("altitudeSystemPref", "")}")
        } else if(parent.id == R.id.accuracy_spinner) {
            AppState.resetAccuracyPrefs(requireContext())
            prefs
                .edit()
                .putBoolean(AppState.getAccuracyOptions(requireContext())[pos], true)
                .apply()
            prefs.edit().putString("accuracySystemPref",
                AppState.getAccuracyOptions(requireContext())[pos]).apply()
            Log.d("mylog", "ACCURACY SYSTEM: ${prefs.getString("accuracySystemPref", "")}")
        } else if(parent.id == R.id.reference_spinner) {
            // These three groups clear their flags from a string-array resource instead of an
            // AppState reset. The resource has to name the same keys the option list sets, or an
            // older flag stays true. getSharedPreferences returns the same object for the same
            // name, so these writes land in the file that prefs reads.
            val sharedPrefs = requireContext()
                .getSharedPreferences("surveycam", Context.MODE_PRIVATE)
            for(pref in requireContext().resources.getStringArray(R.array.reference_pref_array)) {
                sharedPrefs.edit().putBoolean(pref, false).apply()
            }
            prefs.edit().putBoolean(AppState.getReferenceOptions(requireContext())[pos],
                true).apply()
            prefs.edit().putString("referenceSystemPref",
                AppState.getReferenceOptions(requireContext())[pos]).apply()
            Log.d("mylog", "REFERENCE SYSTEM: ${prefs.getString("referenceSystemPref", "")}")
        } else if(parent.id == R.id.address_spinner) {
            val sharedPrefs = requireContext()
                .getSharedPreferences("surveycam", Context.MODE_PRIVATE)
            for(pref in requireContext().resources.getStringArray(R.array.address_pref_array)) {
                sharedPrefs.edit().putBoolean(pref, false).apply()
            }
            prefs
                .edit()
                .putBoolean(AppState.getAddressOptions(requireContext())[pos],
                    true)
                .apply()
            prefs.edit().putString("addressSystemPref",
                AppState.getAddressOptions(requireContext())[pos]).apply()
            Log.d("mylog", "ADDRESS SYSTEM: ${prefs.getString("addressSystemPref", "")}")
        } else if(parent.id == R.id.direction_spinner) {
            val sharedPrefs = requireContext()
                .getSharedPreferences("surveycam", Context.MODE_PRIVATE)
            for(pref in requireContext().resources.getStringArray(R.array.direction_pref_array)) {
                sharedPrefs.edit().putBoolean(pref, false).apply()
            }
            prefs.edit().putBoolean(AppState.getDirectionOptions(requireContext())[pos],
                true).apply()
            prefs.edit().putString("directionSystemPref",
                AppState.getDirectionOptions(requireContext())[pos]).apply()
            Log.d("mylog", "DIRECTION SYSTEM: ${prefs.getString("directionSystemPref", "")}")
        }
    }

    /**
     * Nothing is written when the selection is cleared; the last stored values stay.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Info opens the info screen, and home closes the whole settings activity. Other items go to
     * the superclass, but every branch returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.info -> {
                // Navigates only while the current destination is the settings screen, because the
                // action is defined from there; a second tap while info is showing would otherwise
                // try an action the current destination doesn't have.
                if (Navigation.findNavController(
                        requireActivity(),
                        R.id.settings_fragment_view
                    ).currentDestination?.id == R.id.settingsFragment
                ) {
                    Navigation.findNavController(
                        requireActivity(),
                        R.id.settings_fragment_view
                    ).navigate(
                        ActionOnlyNavDirections(R.id.action_settings_to_info)
                    )
                }
            }
            android.R.id.home -> {
                requireActivity().finish()
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        return false
    }

    /**
     * The cast to SettingsActivity throws ClassCastException if the fragment is hosted by any
     * other activity.
     */
    override fun onResume() {
        super.onResume()
        prefs.getString("logoPath", "")
        (activity as SettingsActivity).supportActionBar?.title = getString(R.string.settings)
        val actionBar = (activity as SettingsActivity).supportActionBar
        if (actionBar != null) {
            (actionBar as b0_2).e.o(null)
        }
        // Values are read, then pushed into the widgets, then the listeners are reattached, in
        // that order.
        setPreferenceValues()
        upadateSwitches()
        initListeners()
        // The flag is cleared before navigating, so only the first resume after it is set opens
        // the advanced settings, and that happens only from the settings destination.
        if(AppState.settingsDialogIsShowing) {
            AppState.settingsDialogIsShowing = false
            if (Navigation.findNavController(
                    requireActivity(),
                    R.id.settings_fragment_view
                ).currentDestination?.id == R.id.settingsFragment
            ) {
                Navigation.findNavController(
                    requireActivity(),
                    R.id.settings_fragment_view
                ).navigate(
                    ActionOnlyNavDirections(R.id.action_settings_to_advanced_settings)
                )
            }
        }
    }

    /**
     * The delete button shows only when the logo flag is false and a logo path is stored. For
     * example, flag false with a stored path shows it; flag false with no path, or flag true,
     * hides it. A missing logoPath key reads as "" and counts as no logo.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPreferenceValues()
        if(photoLogoEnabled == false) {
            if(prefs.getString("logoPath", "") != "") {
                requireView().findViewById<ImageButton>(R.id.delete_logo)
                    .visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageButton>(R.id.delete_logo)
                    .visibility = View.GONE
            }
        } else {
            requireView().findViewById<ImageButton>(R.id.delete_logo)
                .visibility = View.GONE
        }

        // The listeners are attached before the adapters, so the selection each spinner reports
        // after layout reaches onItemSelected.
        requireView().findViewById<Spinner>(R.id.address_spinner).onItemSelectedListener = this
        requireView().findViewById<Spinner>(R.id.reference_spinner).onItemSelectedListener = this
        requireView().findViewById<Spinner>(R.id.coordinates_spinner).onItemSelectedListener = this
        requireView().findViewById<Spinner>(R.id.date_time_spinner).onItemSelectedListener = this
        requireView().findViewById<Spinner>(R.id.altitude_spinner).onItemSelectedListener = this
        requireView().findViewById<Spinner>(R.id.accuracy_spinner).onItemSelectedListener = this
        requireView().findViewById<Spinner>(R.id.direction_spinner).onItemSelectedListener = this


        val coordStrings = requireContext().resources.getStringArray(R.array.coordinate_system_array)
        val coordPrefexs = requireContext().resources.getStringArray(R.array.coordinate_example_array)
        // The images are matched by position with coordStrings and coordPrefexs, which go to the
        // adapter together. All three arrays need the same order and length; the first four
        // entries share one drawable.
        val coordImages = intArrayOf(
            R.drawable.z_world, R.drawable.z_world, R.drawable.z_world, R.drawable.z_world,
            R.drawable.z_nato,
            R.drawable.z_usa,
            R.drawable.z_european_union,
            R.drawable.z_european_union,
            R.drawable.z_united_kingdom,
            R.drawable.z_australia,
            R.drawable.z_netherlands,
            R.drawable.z_ireland,
            R.drawable.z_switzerland,
            R.drawable.z_new_zealand
        )


        val coordinateAdapter = CoordinatesSpinnerAdapter(
            requireContext(),
            coordStrings,
            coordImages,
            coordPrefexs
        )
        // createFromResource uses small_spinner_text for the closed spinner, and
        // setDropDownViewResource below sets the layout for the open list.
        val addressAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.address_array, R.layout.small_spinner_text
        )
        val referenceAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.reference_array, R.layout.small_spinner_text
        )
        val dateTimeAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.date_time_example_array, R.layout.small_spinner_text
        )
        val altitudeAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.altitude_array, R.layout.small_spinner_text
        )
        val accuracyAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.accuracy_array, R.layout.small_spinner_text
        )
        val directionAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.direction_array, R.layout.small_spinner_text
        )

        addressAdapter.setDropDownViewResource(R.layout.small_spinner_dropdown)
        coordinateAdapter.setDropDownViewResource(R.layout.coordinates_spinner_dropdown)
        referenceAdapter.setDropDownViewResource(R.layout.small_spinner_dropdown)
        dateTimeAdapter.setDropDownViewResource(R.layout.small_spinner_dropdown)
        altitudeAdapter.setDropDownViewResource(R.layout.small_spinner_dropdown)
        accuracyAdapter.setDropDownViewResource(R.layout.small_spinner_dropdown)
        directionAdapter.setDropDownViewResource(R.layout.small_spinner_dropdown)

        requireView().findViewById<Spinner>(R.id.address_spinner).adapter = addressAdapter
        requireView().findViewById<Spinner>(R.id.reference_spinner).adapter = referenceAdapter
        requireView().findViewById<Spinner>(R.id.coordinates_spinner).adapter = coordinateAdapter
        requireView().findViewById<Spinner>(R.id.date_time_spinner).adapter = dateTimeAdapter
        requireView().findViewById<Spinner>(R.id.altitude_spinner).adapter = altitudeAdapter
        requireView().findViewById<Spinner>(R.id.accuracy_spinner).adapter = accuracyAdapter
        requireView().findViewById<Spinner>(R.id.direction_spinner).adapter = directionAdapter
        // The switches are synced after the adapters are set, so the selection loops find entries
        // to select. initListeners runs after that, so setting checkboxes the first time doesn't
        // fire any listener.
        upadateSwitches()
        initListeners()

        // Tapping the advanced settings row is handed to CameraControlClickListener with this
        // fragment and 2.
        requireView().findViewById<LinearLayout>(R.id.advanced_settings_layout).setOnClickListener(
            CameraControlClickListener(this,2))
    }
}
