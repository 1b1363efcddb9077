/*
 * Runs the survey camera's settings screen. It inflates the settings layout and checks each
 * required view into a FragmentSettingsBinding, then restores checkbox and spinner states from the
 * private "surveycam" SharedPreferences and writes each user change straight back to that store.
 * Checkbox changes go through listeners built by ListenerFactory, while all seven spinners report
 * to this fragment's onItemSelected, which tells them apart by view id. A coordinate-system choice
 * is either saved at once or opens a zone dialog whose listeners share one Ref.IntRef. A picked
 * logo image comes back through onActivityResult, is scaled and saved through AppState.scope, and
 * its path is stored in prefs.
 */
package com.dratara.survey.cam.ui.fragment

import app.listeners2.SettingsClickListener

import common.CoordinateCancelListener
import common.CoordinateChoiceListener
import common.CoordinateOkListener
import common.DialogCancelListener
import common.LoadCoordinateSystems

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.os.Bundle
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.activity.ProActivity
import com.dratara.survey.cam.SettingsActivity
import com.dratara.survey.cam.databinding.FragmentSettingsBinding
import com.dratara.survey.cam.ui.viewmodel.SettingsViewModel
import com.dratara.survey.cam.utils.view.CoordinateSystemSpinner

import adapters.CoordinateSystemAdapter
import adapters.CoordinateSystemItem
import adapters.SettingsSelectionHandler

import coordinates.CoordinateSystemEntry

import java.io.FileNotFoundException

import kotlin.jvm.internal.Ref

import core.AppState

import helpers.ListenerFactory

/**
 * Implements the spinner callback itself, so one onItemSelected serves every spinner. The same
 * instance is handed as this to CoordinateSystemAdapter, ListenerFactory, SettingsClickListener
 * and the dialog listeners.
 */
class SettingsFragment : Hilt_SettingsFragment(), SettingsSelectionHandler, AdapterView.OnItemSelectedListener {
    /**
     * Scoped to this fragment by viewModels(). settingsItems and coordinateSystems therefore
     * survive configuration changes but not removal of the fragment.
     */
    val viewModel: SettingsViewModel by viewModels()

    /**
     * Set in onCreateView and cleared in onDestroy. Every binding!! below relies on being called
     * inside that window and throws NullPointerException outside it.
     */
    var binding: FragmentSettingsBinding? = null

    @JvmField
    var photoCoordinatesEnabled: Boolean? = null
    /**
     * Cached fileCoordinatesPref, filled by loadPreferenceFlags with a default of false.
     */
    @JvmField
    var fileCoordinatesEnabled: Boolean? = null
    /**
     * Cached photoLogoPref. onViewCreated reads it right after loadPreferenceFlags to compute
     * isLogoInitialized.
     */
    @JvmField
    var photoLogoEnabled: Boolean? = null

    /**
     * Assigned in onCreate. Because it is lateinit, any read before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences

    // When false, the next coordinate spinner callback (caused by a programmatic selection) is skipped
    var ignoreCoordinateSelection = true

    /**
     * Gives each of the twenty checkboxes a listener from ListenerFactory.createCheckedListener,
     * built with the binding, this fragment and a distinct code. The codes 0 to 19 are each used
     * once, which lets the factory tell the boxes apart. This runs at the end of onViewCreated and
     * again on every onResume. setOnCheckedChangeListener keeps a single listener, so each call
     * replaces the old one rather than stacking a second.
     */
    fun bindCheckboxListeners() {
        binding!!.photoProjectCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 0))
        binding!!.fileProjectCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 11))
        binding!!.photoCompanyCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 12))
        binding!!.fileCompanyCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 13))
        binding!!.photoNotesCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 14))
        binding!!.fileNotesCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 15))
        binding!!.photoReferenceCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 16))
        binding!!.fileReferenceCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 17))
        binding!!.photoCoordinatesCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 18))
        binding!!.fileCoordinatesCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 19))
        binding!!.photoDirectionCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 1))
        binding!!.fileDirectionCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 2))
        binding!!.photoAccuracyCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 3))
        binding!!.fileAccuracyCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 4))
        binding!!.photoAltitudeCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 5))
        binding!!.fileAltitudeCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 6))
        binding!!.photoDateTimeCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 7))
        binding!!.fileDateTimeCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 8))
        binding!!.photoAddressCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 9))
        binding!!.photoLogoCheck.setOnCheckedChangeListener(ListenerFactory.createCheckedListener(binding!!, this, 10))
        // Kind 1 selects the delete-logo action; the advanced-settings button uses kind 0.
        binding!!.deleteLogoButton.setOnClickListener(SettingsClickListener(this, 1))
    }

    /**
     * Refreshes the three cached flags from prefs with defaults of true for photo coordinates,
     * false for file coordinates and false for the logo. It is called from onViewCreated and on
     * each onResume, so the fields pick up writes made elsewhere, such as onActivityResult setting
     * photoLogoPref to true.
     */
    fun loadPreferenceFlags() {
        prefs.getBoolean("photoProjectPref", true)
        prefs.getBoolean("fileProjectPref", true)
        prefs.getBoolean("photoCompanyPref", true)
        prefs.getBoolean("fileCompanyPref", false)
        prefs.getBoolean("photoNotesPref", true)
        prefs.getBoolean("fileNotesPref", true)
        prefs.getBoolean("photoReferencePref", false)
        prefs.getBoolean("fileReferencePref", false)
        prefs.getBoolean("photoDateTimePref", true)
        prefs.getBoolean("fileDateTimePref", true)
        photoCoordinatesEnabled = prefs.getBoolean("photoCoordinatesPref", true)
        fileCoordinatesEnabled = prefs.getBoolean("fileCoordinatesPref", false)
        prefs.getBoolean("photoDirectionPref", false)
        prefs.getBoolean("fileDirectionPref", false)
        prefs.getBoolean("photoAltitudePref", false)
        prefs.getBoolean("fileAltitudePref", false)
        prefs.getBoolean("photoAddressPref", true)
        prefs.getBoolean("fileTimePref", true)
        prefs.getBoolean("fileAccuracyPref", false)
        photoLogoEnabled = prefs.getBoolean("photoLogoPref", false)
        prefs.getBoolean("photoAccuracyPref", false)
    }

    /**
     * onActivityResult handles only results carrying this request code. An image pick must be
     * started with 15 for its result to be processed here.
     */
    val imagePickRequestCode = 15

    /**
     * Only request 15 with RESULT_OK is processed; a cancelled pick does nothing. The content URI
     * is opened through the application context's ContentResolver and decoded with BitmapFactory.
     * The bitmap is scaled to fit 500 by 500 and saved through AppState.scope, then logoPath and
     * photoLogoPref are stored and the logo box is ticked. A null Intent, a stream that will not
     * decode and a FileNotFoundException each end in the image_not_loaded toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == imagePickRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    Toast.makeText(requireContext(), R.string.image_not_loaded, Toast.LENGTH_LONG).show()
                } else {
                    try {
                        val context = activity?.applicationContext
                        val resolver = context?.contentResolver
                        // With no activity attached the stream stays null. use accepts a null
                        // receiver, and BitmapFactory.decodeStream returns null for a null stream,
                        // so this case reaches the image_not_loaded toast below.
                        val inputStream = if (context == null || resolver == null) {
                            null
                        } else {
                            // openInputStream throws FileNotFoundException when the URI cannot be
                            // opened; the catch below handles it.
                            resolver.openInputStream(data.data!!)
                        }

                        // use closes the stream once decoding finishes, even if decodeStream
                        // throws.
                        val result = inputStream.use { BitmapFactory.decodeStream(it) }
                        if (result == null) {
                            Toast.makeText(requireContext(), R.string.image_not_loaded, Toast.LENGTH_LONG).show()
                        } else {
                            val scaler = AppState.scope
                            // The scaled copy, not the picked bitmap, is passed on to
                            // saveLogoToDir.
                            val scaledLogo = scaler.scaleBitmapToFit(result, 500.0, 500.0)
                            val logoPath = scaler.saveLogoToDir(requireContext(), scaledLogo)
                            // These are two separate apply calls. apply updates the in-memory
                            // values at once and writes to disk later, so reads in this process
                            // see both values immediately.
                            prefs.edit().putString("logoPath", logoPath).apply()
                            prefs.edit().putBoolean("photoLogoPref", true).apply()
                            // The checkbox listeners are already attached by now, so ticking the
                            // box here also runs the photo-logo listener if the box was unticked.
                            binding!!.photoLogoCheck.isChecked = true
                            AppState.isTracking = true
                        }

                        // Runs both after a successful save and after an image that would not
                        // decode. It is skipped when openInputStream throws, because the
                        // FileNotFoundException jumps straight to the catch.
                        prefs.edit().putBoolean("showCloseLogoBtn", false).apply()
                    } catch (e: FileNotFoundException) {
                        Toast.makeText(requireContext(), R.string.image_not_loaded, Toast.LENGTH_LONG).show()
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * prefs is set here, before any view exists, because onViewCreated, onResume, onItemSelected
     * and onActivityResult all read it. setHasOptionsMenu(true) makes the host call
     * onCreateOptionsMenu and route item clicks to onOptionsItemSelected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)

        setHasOptionsMenu(true)
    }

    /**
     * Inflates info_pro, whose pro and info items are handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.info_pro, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Builds the binding by hand. Views are looked up one at a time, and missingId is advanced
     * before each lookup, so the first null leaves the findViews block with missingId naming that
     * view. Some views are only checked for presence and are not kept. If every view is found, the
     * root LinearLayout is returned; otherwise a NullPointerException naming the missing id is
     * thrown. The method therefore either returns with binding set or throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.fragment_settings, container, false)
        // Id of the view being looked up, reported if the layout lacks it
        var missingId = R.id.accuracy_spinner
        // The label lets return@findViews leave only this block and fall through to the error
        // below, while return root leaves the whole method.
        run findViews@{
            val accuracySpinner = layout.findViewById<Spinner>(R.id.accuracy_spinner) ?: return@findViews
            missingId = R.id.accuracy_switch1
            val accuracySwitch1 = layout.findViewById<CheckBox>(R.id.accuracy_switch1) ?: return@findViews
            missingId = R.id.accuracy_switch2
            val accuracySwitch2 = layout.findViewById<CheckBox>(R.id.accuracy_switch2) ?: return@findViews
            missingId = R.id.address_spinner
            val addressSpinner = layout.findViewById<Spinner>(R.id.address_spinner) ?: return@findViews
            missingId = R.id.address_switch1
            val addressSwitch1 = layout.findViewById<CheckBox>(R.id.address_switch1) ?: return@findViews
            missingId = R.id.advanced_settings_layout
            val advancedSettingsLayout = layout.findViewById<LinearLayout>(R.id.advanced_settings_layout) ?: return@findViews
            missingId = R.id.altitude_spinner
            val altitudeSpinner = layout.findViewById<Spinner>(R.id.altitude_spinner) ?: return@findViews
            missingId = R.id.altitude_switch1
            val altitudeSwitch1 = layout.findViewById<CheckBox>(R.id.altitude_switch1) ?: return@findViews
            missingId = R.id.altitude_switch2
            val altitudeSwitch2 = layout.findViewById<CheckBox>(R.id.altitude_switch2) ?: return@findViews
            missingId = R.id.arrow_address
            layout.findViewById<ImageView>(R.id.arrow_address) ?: return@findViews
            missingId = R.id.arrow_date_time
            layout.findViewById<ImageView>(R.id.arrow_date_time) ?: return@findViews
            missingId = R.id.arrow_direction
            layout.findViewById<ImageView>(R.id.arrow_direction) ?: return@findViews
            missingId = R.id.arrow_reference
            layout.findViewById<ImageView>(R.id.arrow_reference) ?: return@findViews
            missingId = R.id.company_settings
            layout.findViewById<TextView>(R.id.company_settings) ?: return@findViews
            missingId = R.id.company_switch1
            val companySwitch1 = layout.findViewById<CheckBox>(R.id.company_switch1) ?: return@findViews
            missingId = R.id.company_switch2
            val companySwitch2 = layout.findViewById<CheckBox>(R.id.company_switch2) ?: return@findViews
            missingId = R.id.coordinates_settings
            layout.findViewById<TextView>(R.id.coordinates_settings) ?: return@findViews
            missingId = R.id.coordinates_spinner
            val coordinatesSpinner = layout.findViewById<CoordinateSystemSpinner>(R.id.coordinates_spinner) ?: return@findViews
            missingId = R.id.coordinates_switch1
            val coordinatesSwitch1 = layout.findViewById<CheckBox>(R.id.coordinates_switch1) ?: return@findViews
            missingId = R.id.coordinates_switch2
            val coordinatesSwitch2 = layout.findViewById<CheckBox>(R.id.coordinates_switch2) ?: return@findViews
            missingId = R.id.date_time_spinner
            val dateTimeSpinner = layout.findViewById<Spinner>(R.id.date_time_spinner) ?: return@findViews
            missingId = R.id.date_time_switch1
            val dateTimeSwitch1 = layout.findViewById<CheckBox>(R.id.date_time_switch1) ?: return@findViews
            missingId = R.id.date_time_switch2
            val dateTimeSwitch2 = layout.findViewById<CheckBox>(R.id.date_time_switch2) ?: return@findViews
            missingId = R.id.delete_logo
            val deleteLogo = layout.findViewById<ImageButton>(R.id.delete_logo) ?: return@findViews
            missingId = R.id.direction_spinner
            val directionSpinner = layout.findViewById<Spinner>(R.id.direction_spinner) ?: return@findViews
            missingId = R.id.direction_switch1
            val directionSwitch1 = layout.findViewById<CheckBox>(R.id.direction_switch1) ?: return@findViews
            missingId = R.id.direction_switch2
            val directionSwitch2 = layout.findViewById<CheckBox>(R.id.direction_switch2) ?: return@findViews
            missingId = R.id.foto_settings
            layout.findViewById<TextView>(R.id.foto_settings) ?: return@findViews
            missingId = R.id.logo_settings
            layout.findViewById<TextView>(R.id.logo_settings) ?: return@findViews
            missingId = R.id.logo_switch1
            val logoSwitch1 = layout.findViewById<CheckBox>(R.id.logo_switch1) ?: return@findViews
            missingId = R.id.more_text
            layout.findViewById<TextView>(R.id.more_text) ?: return@findViews
            missingId = R.id.notes_settings
            layout.findViewById<TextView>(R.id.notes_settings) ?: return@findViews
            missingId = R.id.notes_switch1
            val notesSwitch1 = layout.findViewById<CheckBox>(R.id.notes_switch1) ?: return@findViews
            missingId = R.id.notes_switch2
            val notesSwitch2 = layout.findViewById<CheckBox>(R.id.notes_switch2) ?: return@findViews
            missingId = R.id.project_settings
            layout.findViewById<TextView>(R.id.project_settings) ?: return@findViews
            missingId = R.id.project_switch1
            val projectSwitch1 = layout.findViewById<CheckBox>(R.id.project_switch1) ?: return@findViews
            missingId = R.id.project_switch2
            val projectSwitch2 = layout.findViewById<CheckBox>(R.id.project_switch2) ?: return@findViews
            missingId = R.id.reference_spinner
            val referenceSpinner = layout.findViewById<Spinner>(R.id.reference_spinner) ?: return@findViews
            missingId = R.id.reference_switch1
            val referenceSwitch1 = layout.findViewById<CheckBox>(R.id.reference_switch1) ?: return@findViews
            missingId = R.id.reference_switch2
            val referenceSwitch2 = layout.findViewById<CheckBox>(R.id.reference_switch2) ?: return@findViews
            missingId = R.id.space1
            layout.findViewById<Space>(R.id.space1) ?: return@findViews
            missingId = R.id.space2
            layout.findViewById<Space>(R.id.space2) ?: return@findViews

            // The cast throws ClassCastException if the inflated root of fragment_settings is not
            // a LinearLayout.
            val root = layout as LinearLayout
            // The arguments are positional, so adding or reordering views here must follow the
            // FragmentSettingsBinding constructor's parameter order exactly.
            binding = FragmentSettingsBinding(
                root,
                accuracySpinner,
                accuracySwitch1,
                accuracySwitch2,
                addressSpinner,
                addressSwitch1,
                advancedSettingsLayout,
                altitudeSpinner,
                altitudeSwitch1,
                altitudeSwitch2,
                companySwitch1,
                companySwitch2,
                coordinatesSpinner,
                coordinatesSwitch1,
                coordinatesSwitch2,
                dateTimeSpinner,
                dateTimeSwitch1,
                dateTimeSwitch2,
                deleteLogo,
                directionSpinner,
                directionSwitch1,
                directionSwitch2,
                logoSwitch1,
                notesSwitch1,
                notesSwitch2,
                projectSwitch1,
                projectSwitch2,
                referenceSpinner,
                referenceSwitch1,
                referenceSwitch2
            )
            return root
        }
        // getResourceName yields package:type/entry, so a missing delete_logo is reported as
        // com.dratara.survey.cam:id/delete_logo.
        val resourceName = layout.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * binding is dropped only when the fragment itself is destroyed. A view recreated in the
     * meantime replaces it in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Dispatches on parent.id. For date-time, altitude and accuracy, a reset helper on
     * AppState.scope clears the group first. For reference, address and direction, every key in
     * the group's pref array resource is set to false instead. The option string at position is
     * then written both as a true boolean key and as the group's …SystemPref value. Example:
     * picking altitude row 2 stores getAltitudeOptions()[2] as true and as altitudeSystemPref, and
     * onViewCreated later finds index 2 by comparing those strings.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        when {
            parent.id == binding!!.coordinatesSpinner.id -> {
                // A null row view carries no usable selection, so the callback is ignored.
                if (view == null) {
                    return
                }

                // position indexes viewModel.settingsItems, the list the coordinate adapter was
                // built from, so the two must stay in step. Entries that are not
                // CoordinateSystemItem fall through with no effect.
                val settingsItem = viewModel.settingsItems[position]
                if (settingsItem is CoordinateSystemItem) {
                    // Absorbs the single callback that follows a programmatic setSelection.
                    // syncCoordinateSpinner clears the flag before selecting; this branch sets it
                    // back and returns without opening a dialog or saving anything.
                    if (!ignoreCoordinateSelection) {
                        ignoreCoordinateSelection = true
                        return
                    }

                    val coordItem = settingsItem.system
                    val systems = viewModel.coordinateSystems
                    // The status is read, but every coordinate system is offered regardless of it
                    viewModel.isLoading.value == true
                    if (true) {
                        showCoordinateSystemDialog(coordItem)
                    } else {
                        when (coordItem.type.ordinal) {
                            0 -> {
                                showCoordinateSystemDialog(coordItem)
                            }
                            1 -> {
                                val savedKey = prefs.getString("coordinateSystemPref", systems.first().name)
                                val selectedIndex = systems.indexOfFirst { it.name == savedKey }
                                if (selectedIndex >= 0) {
                                    ignoreCoordinateSelection = false
                                    binding!!.coordinatesSpinner.setSelection(selectedIndex)
                                }

                                val intent = Intent(requireActivity(), ProActivity::class.java)
                                intent.putExtra("START_FRAGMENT", R.layout.fragment_pro_coordinate_systems)
                                intent.putExtra("REASON", "coordinate_system_in_settings_fragment")
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
            // position comes from date_time_example_array, but it indexes getDateTimeOptions. Both
            // calls must return lists in the same order as that array, or the wrong option is
            // stored.
            parent.id == binding!!.dateTimeSpinner.id -> {
                AppState.scope.resetDateTimePrefs(requireContext())
                prefs.edit().putBoolean(AppState.scope.getDateTimeOptions(requireContext())[position], true).apply()
                prefs.edit().putString("dateTimeSystemPref", AppState.scope.getDateTimeOptions(requireContext())[position]).apply()
            }
            parent.id == binding!!.altitudeSpinner.id -> {
                AppState.scope.resetAltitudePrefs(requireContext())
                prefs.edit().putBoolean(AppState.scope.getAltitudeOptions(requireContext())[position], true).apply()
                prefs.edit().putString("altitudeSystemPref", AppState.scope.getAltitudeOptions(requireContext())[position]).apply()
            }
            parent.id == binding!!.accuracySpinner.id -> {
                AppState.scope.resetAccuracyPrefs(requireContext())
                prefs.edit().putBoolean(AppState.scope.getAccuracyOptions(requireContext())[position], true).apply()
                prefs.edit().putString("accuracySystemPref", AppState.scope.getAccuracyOptions(requireContext())[position]).apply()
            }
            // sharedPref opens the same "surveycam" file as prefs. Each key is cleared with its
            // own apply before the chosen key is set to true, which leaves one true key when the
            // options come from reference_pref_array.
            parent.id == binding!!.referenceSpinner.id -> {
                val sharedPref = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
                val prefArray = requireContext().resources?.getStringArray(R.array.reference_pref_array)
                for (pref in prefArray!!) {
                    sharedPref.edit().putBoolean(pref, false).apply()
                }

                prefs.edit().putBoolean(AppState.scope.getReferenceOptions(requireContext())[position], true).apply()
                prefs.edit().putString("referenceSystemPref", AppState.scope.getReferenceOptions(requireContext())[position]).apply()
            }
            // Works like the reference branch, using address_pref_array for the clear and
            // getAddressOptions for the chosen key and addressSystemPref.
            parent.id == binding!!.addressSpinner.id -> {
                val sharedPref = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
                val prefArray = requireContext().resources?.getStringArray(R.array.address_pref_array)
                for (pref in prefArray!!) {
                    sharedPref.edit().putBoolean(pref, false).apply()
                }

                prefs.edit().putBoolean(AppState.scope.getAddressOptions(requireContext())[position], true).apply()
                prefs.edit().putString("addressSystemPref", AppState.scope.getAddressOptions(requireContext())[position]).apply()
            }
            // Works like the reference branch, using direction_pref_array for the clear and
            // getDirectionOptions for the chosen key and directionSystemPref.
            parent.id == binding!!.directionSpinner.id -> {
                val sharedPref = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
                val prefArray = requireContext().resources?.getStringArray(R.array.direction_pref_array)
                for (pref in prefArray!!) {
                    sharedPref.edit().putBoolean(pref, false).apply()
                }

                prefs.edit().putBoolean(AppState.scope.getDirectionOptions(requireContext())[position], true).apply()
                prefs.edit().putString("directionSystemPref", AppState.scope.getDirectionOptions(requireContext())[position]).apply()
            }
        }
    }

    /**
     * Stored preferences are left unchanged when a spinner loses its selection.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * Home finishes the host activity rather than popping the navigation graph. Pro and info
     * navigate only while the current destination is settingsFragment. navigate resolves the
     * action from the current destination and throws IllegalArgumentException when that
     * destination lacks the action, so the check protects against a second tap after the first
     * navigation. The method returns false in every case, which lets normal menu processing
     * continue.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                requireActivity().finish()
            }
            R.id.pro -> {
                // The status is read, but the subscription screen is always opened
                viewModel.isLoading.value == true
                if (false) {
                    val intent = Intent(requireContext(), ProActivity::class.java)
                    intent.putExtra("START_FRAGMENT", R.layout.fragment_pro_intro)
                    intent.putExtra("REASON", "pro_button_in_settings_fragment")
                    startActivity(intent)
                } else {
                    // This controller comes from the fragment itself, while the info branch looks
                    // its controller up by the host view id.
                    val navController = findNavController()
                    val navDestination = navController.currentDestination
                    if (navDestination != null) {
                        if (navDestination.id == R.id.settingsFragment) {
                            findNavController().navigate(R.id.action_settingsFragment_to_manageSubscriptionFragment)
                        }
                    }
                }
            }
            R.id.info -> {
                // Finds the controller through the activity and the settings_fragment_view host
                // id, so the host layout must contain that id.
                val navController = Navigation.findNavController(requireActivity(), R.id.settings_fragment_view)
                val navDestination = navController.currentDestination
                if (navDestination != null) {
                    if (navDestination.id == R.id.settingsFragment) {
                        Navigation.findNavController(requireActivity(), R.id.settings_fragment_view).navigate(R.id.action_settings_to_info)
                    }
                }
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        return false
    }

    /**
     * Each resume sets the toolbar title, clears its subtitle, reloads the cached flags and
     * reattaches the checkbox listeners. The host must be a SettingsActivity, or the cast throws
     * ClassCastException.
     */
    override fun onResume() {
        super.onResume()

        prefs.getString("logoPath", "")

        var toolbar = (activity as SettingsActivity).getAppBar()
        toolbar?.setTitle(getString(R.string.settings))
        toolbar = (activity as SettingsActivity).getAppBar()
        toolbar?.setSubtitle(null)

        loadPreferenceFlags()

        bindCheckboxListeners()

        // AppState.advancedSettingsPending is cleared before navigating, so a later resume does
        // not open advanced settings a second time.
        if (AppState.advancedSettingsPending) {
            AppState.advancedSettingsPending = false

            val navController = Navigation.findNavController(requireActivity(), R.id.settings_fragment_view)
            val navDestination = navController.currentDestination
            if (navDestination != null) {
                if (navDestination.id == R.id.settingsFragment) {
                    Navigation.findNavController(requireActivity(), R.id.settings_fragment_view).navigate(R.id.action_settings_to_advanced_settings)
                }
            }
        }
    }

    /**
     * Forces portrait on the host activity each time the fragment starts. When no activity is
     * attached, the safe call skips it.
     */
    override fun onStart() {
        super.onStart()

        activity?.requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    /**
     * Order matters here: spinner listeners, then adapters, then checkbox states, then saved
     * spinner positions, and the checkbox and advanced-settings listeners last. Because the
     * spinner listeners are already set, every restored position passes through onItemSelected and
     * writes back the values it was restored from.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadPreferenceFlags()

        // The delete-logo button is always hidden; the logo-based branch is disabled
        val isLogoInitialized = photoLogoEnabled == false
        if (false && isLogoInitialized) {
            val logoPath = prefs.getString("logoPath", "")
            if (logoPath == "") {
                binding!!.deleteLogoButton.visibility = View.GONE
            } else {
                binding!!.deleteLogoButton.visibility = View.VISIBLE
            }
        } else {
            binding!!.deleteLogoButton.visibility = View.GONE
        }

        binding!!.addressSpinner.onItemSelectedListener = this
        binding!!.referenceSpinner.onItemSelectedListener = this
        binding!!.coordinatesSpinner.onItemSelectedListener = this
        binding!!.dateTimeSpinner.onItemSelectedListener = this
        binding!!.altitudeSpinner.onItemSelectedListener = this
        binding!!.accuracySpinner.onItemSelectedListener = this
        binding!!.directionSpinner.onItemSelectedListener = this

        // isLoading.value is read once and passed as a snapshot, which may be null. Later changes
        // to isLoading are not delivered through this argument.
        val coordinateAdapter = CoordinateSystemAdapter(
            this,
            requireContext(),
            viewModel.settingsItems,
            viewModel.isLoading.value
        )
        // launchWhenStarted runs the coordinate-system load only while the view lifecycle is at
        // least STARTED and cancels it with the view, so the load never outlives this view's
        // lifecycle.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(LoadCoordinateSystems(this, coordinateAdapter, null))
        // Each text spinner shows a string-array resource. Its row positions are what
        // onItemSelected maps through the matching AppState.scope options list.
        val arrayAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.address_array,
            R.layout.small_spinner_text
        )
        val systemsAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.reference_array,
            R.layout.small_spinner_text
        )
        val dateTimeAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.date_time_example_array,
            R.layout.small_spinner_text
        )
        val altitudeAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.altitude_array,
            R.layout.small_spinner_text
        )
        val accuracyAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.accuracy_array,
            R.layout.small_spinner_text
        )
        val directionAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.direction_array,
            R.layout.small_spinner_text
        )
        // The open dropdown uses small_spinner_dropdown, while the closed spinner keeps
        // small_spinner_text.
        arrayAdapter.setDropDownViewResource(R.layout.small_spinner_dropdown)
        systemsAdapter.setDropDownViewResource(R.layout.small_spinner_dropdown)
        dateTimeAdapter.setDropDownViewResource(R.layout.small_spinner_dropdown)
        altitudeAdapter.setDropDownViewResource(R.layout.small_spinner_dropdown)
        accuracyAdapter.setDropDownViewResource(R.layout.small_spinner_dropdown)
        directionAdapter.setDropDownViewResource(R.layout.small_spinner_dropdown)

        binding!!.addressSpinner.adapter = arrayAdapter
        binding!!.referenceSpinner.adapter = systemsAdapter
        binding!!.coordinatesSpinner.adapter = coordinateAdapter
        binding!!.dateTimeSpinner.adapter = dateTimeAdapter
        binding!!.altitudeSpinner.adapter = altitudeAdapter
        binding!!.accuracySpinner.adapter = accuracyAdapter
        binding!!.directionSpinner.adapter = directionAdapter

        // Where the same keys appear in loadPreferenceFlags, the defaults must match. On a fresh
        // install that means photo coordinates ticked, file coordinates unticked and logo
        // unticked, in both the boxes and the cached fields.
        val photoProjectSelected = prefs.getBoolean("photoProjectPref", true)
        binding!!.photoProjectCheck.isChecked = photoProjectSelected
        val fileProjectSelected = prefs.getBoolean("fileProjectPref", true)
        binding!!.fileProjectCheck.isChecked = fileProjectSelected
        val photoCompanySelected = prefs.getBoolean("photoCompanyPref", true)
        binding!!.photoCompanyCheck.isChecked = photoCompanySelected
        val fileCompanySelected = prefs.getBoolean("fileCompanyPref", false)
        binding!!.fileCompanyCheck.isChecked = fileCompanySelected
        val photoNotesSelected = prefs.getBoolean("photoNotesPref", true)
        binding!!.photoNotesCheck.isChecked = photoNotesSelected
        val fileNotesSelected = prefs.getBoolean("fileNotesPref", true)
        binding!!.fileNotesCheck.isChecked = fileNotesSelected
        val photoReferenceSelected = prefs.getBoolean("photoReferencePref", false)
        binding!!.photoReferenceCheck.isChecked = photoReferenceSelected
        val fileReferenceSelected = prefs.getBoolean("fileReferencePref", false)
        binding!!.fileReferenceCheck.isChecked = fileReferenceSelected
        val photoDateTimeSelected = prefs.getBoolean("photoDateTimePref", true)
        binding!!.photoDateTimeCheck.isChecked = photoDateTimeSelected
        val fileDateTimeSelected = prefs.getBoolean("fileDateTimePref", true)
        binding!!.fileDateTimeCheck.isChecked = fileDateTimeSelected
        val photoCoordinatesSelected = prefs.getBoolean("photoCoordinatesPref", true)
        binding!!.photoCoordinatesCheck.isChecked = photoCoordinatesSelected
        val fileCoordinatesSelected = prefs.getBoolean("fileCoordinatesPref", false)
        binding!!.fileCoordinatesCheck.isChecked = fileCoordinatesSelected
        val photoDirectionSelected = prefs.getBoolean("photoDirectionPref", false)
        binding!!.photoDirectionCheck.isChecked = photoDirectionSelected
        val fileDirectionSelected = prefs.getBoolean("fileDirectionPref", false)
        binding!!.fileDirectionCheck.isChecked = fileDirectionSelected
        val photoAltitudeSelected = prefs.getBoolean("photoAltitudePref", false)
        binding!!.photoAltitudeCheck.isChecked = photoAltitudeSelected
        val fileAltitudeSelected = prefs.getBoolean("fileAltitudePref", false)
        binding!!.fileAltitudeCheck.isChecked = fileAltitudeSelected
        val photoAccuracySelected = prefs.getBoolean("photoAccuracyPref", false)
        binding!!.photoAccuracyCheck.isChecked = photoAccuracySelected
        val fileAccuracySelected = prefs.getBoolean("fileAccuracyPref", false)
        binding!!.fileAccuracyCheck.isChecked = fileAccuracySelected
        val addressSelected = prefs.getBoolean("photoAddressPref", true)
        binding!!.photoAddressCheck.isChecked = addressSelected
        val logoSelected = prefs.getBoolean("photoLogoPref", false)
        binding!!.photoLogoCheck.isChecked = logoSelected

        // syncCoordinateSpinner calls coordinateSystems.first(), which throws
        // NoSuchElementException if the view model's list is still empty at this point.
        syncCoordinateSpinner()

        // Looks for the first option equal to the stored dateTimeSystemPref and selects it with
        // animation. If no option matches, the spinner keeps its current position. The options
        // list is fetched again on every comparison.
        for (i in AppState.scope.getDateTimeOptions(requireContext()).indices) {
            if (AppState.scope.getDateTimeOptions(requireContext())[i] == prefs.getString("dateTimeSystemPref", "")) {
                binding!!.dateTimeSpinner.setSelection(i, true)
                break
            }
        }

        for (i in AppState.scope.getAltitudeOptions(requireContext()).indices) {
            if (AppState.scope.getAltitudeOptions(requireContext())[i] == prefs.getString("altitudeSystemPref", "")) {
                binding!!.altitudeSpinner.setSelection(i, true)
                break
            }
        }

        for (i in AppState.scope.getAccuracyOptions(requireContext()).indices) {
            if (AppState.scope.getAccuracyOptions(requireContext())[i] == prefs.getString("accuracySystemPref", "")) {
                binding!!.accuracySpinner.setSelection(i, true)
                break
            }
        }

        for (i in AppState.scope.getReferenceOptions(requireContext()).indices) {
            if (AppState.scope.getReferenceOptions(requireContext())[i] == prefs.getString("referenceSystemPref", "")) {
                binding!!.referenceSpinner.setSelection(i, true)
                break
            }
        }

        for (i in AppState.scope.getAddressOptions(requireContext()).indices) {
            if (AppState.scope.getAddressOptions(requireContext())[i] == prefs.getString("addressSystemPref", "")) {
                binding!!.addressSpinner.setSelection(i, true)
                break
            }
        }

        for (i in AppState.scope.getDirectionOptions(requireContext()).indices) {
            if (AppState.scope.getDirectionOptions(requireContext())[i] == prefs.getString("directionSystemPref", "")) {
                binding!!.directionSpinner.setSelection(i, true)
                break
            }
        }

        binding!!.advancedSettingsButton.setOnClickListener(SettingsClickListener(this, 0))

        // The listeners go on only after every box's state has been restored, so restoring saved
        // values does not run them.
        bindCheckboxListeners()
    }

    /**
     * Reads coordinateSystemPref, falling back to the first system's name, and finds the first
     * CoordinateSystemItem whose system.id equals it. That index counts only CoordinateSystemItem
     * entries yet is used as an adapter position, so it matches the row only while no other item
     * type comes before it. The selection changes only when a match exists and differs from the
     * current position. Spinner reports only real changes, so without this check the cleared flag
     * would swallow the user's next genuine choice. Example: the match is at 2 and the spinner
     * shows 0, so the flag is cleared, setSelection(2) fires, and onItemSelected resets the flag
     * and returns.
     */
    fun syncCoordinateSpinner() {
        val savedKey = prefs.getString(
            "coordinateSystemPref",
            viewModel.coordinateSystems.first().name
        )
        val selectedIndex = viewModel.settingsItems
            .filterIsInstance<CoordinateSystemItem>()
            .indexOfFirst { it.system.id == savedKey }
        if (
            selectedIndex > -1 &&
            selectedIndex != binding!!.coordinatesSpinner.selectedItemPosition
        ) {
            ignoreCoordinateSelection = false
            binding!!.coordinatesSpinner.setSelection(selectedIndex)
        }
    }

    /**
     * A system whose items are null or empty is saved at once. A system with zones instead opens a
     * single-choice dialog and saves nothing here. The choice listener writes into
     * selectedZoneIndex, and the OK listener gets the entry, the zones and that same IntRef. The
     * Cancel button goes to CoordinateCancelListener, while back or an outside touch goes to
     * DialogCancelListener.
     */
    fun showCoordinateSystemDialog(coordinateItem: CoordinateSystemEntry) {
        if (coordinateItem.items.isNullOrEmpty()) {
            prefs.edit().putString("coordinateSystemPref", coordinateItem.id).apply()
            // The watermark's coordinate line starts with this name (as the older copy stored it).
            prefs.edit().putString("coordinateSystemCaptionPref", coordinateItem.name).apply()
        } else {
            val savedZoneKey = prefs.getString("subCoordinateSystemPref", "")
            val zones = coordinateItem.items!!
            val zoneNames = zones.map { it.name }
            // Shared with the dialog listeners so the OK button sees the latest choice
            val selectedZoneIndex = Ref.IntRef()
            // Preselects the zone whose id matches the saved sub-system. With zone ids a, b, c and
            // a saved b, indexOfFirst gives 1. With no match it gives -1, takeIf turns that into
            // null, and the elvis falls back to row 0.
            selectedZoneIndex.element = zones.indexOfFirst { it.id == savedZoneKey }.takeIf { it >= 0 } ?: 0

            AlertDialog.Builder(context)
                .setTitle(R.string.select_zone)
                .setPositiveButton(
                    R.string.ok,
                    CoordinateOkListener(this, coordinateItem, zones, selectedZoneIndex)
                )
                .setNegativeButton(
                    R.string.cancel,
                    CoordinateCancelListener(this, 0)
                )
                .setSingleChoiceItems(
                    zoneNames.toTypedArray(),
                    selectedZoneIndex.element,
                    CoordinateChoiceListener(selectedZoneIndex, 0)
                )
                .setOnCancelListener(DialogCancelListener(this, 0))
                .create()
                .show()
        }
    }

    /**
     * A view of the fragment's layout by id, for the box listeners (kotlin-android-extensions'
     * view cache in the older copy); null while the fragment has no view.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * Both buttons share one listener, which must tell them apart by the which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE). The title parameter is shown as the message text.
     */
    fun showConfirmDialog(title: Int, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setMessage(title)
            .setPositiveButton(R.string.yes, listener)
            .setNegativeButton(R.string.no, listener)
            .create()
            .show()
    }

    /**
     * Has only an OK button. Because the dialog is cancelable, back or an outside touch closes it
     * without calling the listener.
     */
    fun showCompassUnavailableDialog(listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(R.string.feature_unavailable)
            .setMessage(R.string.no_compass_sensor)
            .setPositiveButton(R.string.ok, listener)
            .setCancelable(true)
            .create()
            .show()
    }

    companion object {
        const val UNSET_VALUE = 0
    }
}
