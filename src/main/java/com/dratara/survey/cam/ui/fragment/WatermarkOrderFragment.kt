/*
 * Shows the eight watermark rows in a drag-sortable list and keeps their order in the private
 * "surveycam" SharedPreferences. onCreate opens the preferences and turns on the options menu, and
 * onCreateView builds the view binding by hand. onViewCreated then reads each row's label from
 * watermark1 to watermark8. It also places each position key and enabled or disabled string at the
 * slot saved under that row's *_watermark_position key. Finally it hands the labels and status
 * strings to a RowAdapter and attaches an ItemTouchHelper driven by ItemMoveCallback. The reset
 * menu item rebuilds the same three lists in one of two fixed orders, chosen by the default
 * preferences' watermark_position, sets a new adapter and writes that order back.
 */
package com.dratara.survey.cam.ui.fragment

import callback.ItemMoveCallback

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import com.dratara.survey.cam.databinding.FragmentWatermarkOrderBinding

import core.AppState

import ui.RowAdapter

/**
 * Must be hosted in SettingsActivity, because onResume casts the activity to it. Its layout root
 * must be a ConstraintLayout that holds a RecyclerView with the id recycler_view.
 */
class WatermarkOrderFragment : Fragment() {

    /**
     * Row labels in display order, so entry i is the row shown at slot i. It is replaced by a new
     * list on every build or reset, never edited in place here, and reading it before
     * onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var infoList: MutableList<String>
    /**
     * Position preference keys in the same slot order as infoList, so entry i names the key whose
     * saved value is i.
     */
    lateinit var infoListPosition: MutableList<String>
    /**
     * Non-null only while a view exists: set in onCreateView and cleared in onDestroyView. The
     * binding!! uses below depend on this.
     */
    private var binding: FragmentWatermarkOrderBinding? = null
    private lateinit var recyclerAdapter: RowAdapter
    /**
     * Opened in onCreate, before any view exists, because both the initial build and the reset
     * handler read flags and positions from it.
     */
    lateinit var prefs: SharedPreferences
    /**
     * The enabled or disabled string for each slot, parallel to infoList and derived from the
     * photo*Pref flags.
     */
    lateinit var enabledList: MutableList<String>
    /**
     * Built with the fragment itself when the instance is constructed, and attached to the list in
     * onViewCreated.
     */
    private val touchHelperCallback = ItemMoveCallback(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        // Without this flag the fragment's onCreateOptionsMenu is not called and the reset item
        // never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.reset, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_watermark_order, container, false)
        // A missing recycler_view fails here with the resource name in the message, instead of
        // causing a null dereference later.
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view))
        // The cast throws ClassCastException if the inflated layout root is not a
        // ConstraintLayout.
        binding = FragmentWatermarkOrderBinding(view as ConstraintLayout, recyclerView)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive; the next
        // onCreateView sets it again.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow pops this screen off the navigation graph hosted in
            // settings_fragment_view.
            android.R.id.home -> Navigation.findNavController(requireActivity(), R.id.settings_fragment_view).navigateUp()
            R.id.reset -> {
                // Both reads default to watermark_bottom_left, so an unset value takes the else
                // branch. Only a saved value other than the two bottom positions gives the
                // address-first order. Example: a saved watermark_bottom_right leads to the else
                // branch, which puts company at slot 0 and address at slot 7.
                if ((AppState.getDefaultPreferences().getString("watermark_position", "watermark_bottom_left") != "watermark_bottom_left")
                    && (AppState.getDefaultPreferences().getString("watermark_position", "watermark_bottom_left") != "watermark_bottom_right")) {
                    Toast.makeText(requireContext(), requireContext().resources.getString(R.string.reset_preferences), Toast.LENGTH_SHORT).show()

                    // Address-first order: address, altitude, coordinates, date/time, notes,
                    // reference, project, company. This matches the positions 0 to 7 written at
                    // the end of this branch.
                    infoList = ArrayList()

                    infoList.add(requireContext().resources.getString(R.string.address))
                    infoList.add(requireContext().resources.getString(R.string.altitude))
                    infoList.add(requireContext().resources.getString(R.string.coordinates_accuracy))
                    infoList.add(requireContext().resources.getString(R.string.date_time))
                    infoList.add(requireContext().resources.getString(R.string.notes))
                    // Same precedence as in onViewCreated. The write to "watermark8" below reads
                    // infoList[7], so a reference row is always added, using the first label
                    // when none of these three flags is set.
                    if (prefs.getBoolean("referencePref", true)) {
                        infoList.add(resources.getStringArray(R.array.reference_array)[0])
                    } else if (prefs.getBoolean("chainagePref", false)) {
                        infoList.add(resources.getStringArray(R.array.reference_array)[1])
                    } else if (prefs.getBoolean("alphanumericPref", false)) {
                        infoList.add(resources.getStringArray(R.array.reference_array)[2])
                    } else {
                        infoList.add(resources.getStringArray(R.array.reference_array)[0])
                    }
                    // Project and company come last here, the reverse of the default order used by
                    // onViewCreated.
                    infoList.add(requireContext().resources.getString(R.string.project_name))
                    infoList.add(requireContext().resources.getString(R.string.company_name))

                    //عمود أيقونة تحديد مكان العلامة المائية
                    infoListPosition = ArrayList()
                    // Key order mirrors the labels above, so the key at index i names the row
                    // whose label is at index i.
                    infoListPosition.add("address_watermark_position")
                    infoListPosition.add("altitude_watermark_position")
                    infoListPosition.add("coordinates_accuracy_watermark_position")
                    infoListPosition.add("date_time_watermark_position")
                    infoListPosition.add("notes_watermark_position")
                    infoListPosition.add("reference_watermark_position")
                    infoListPosition.add("project_watermark_position")
                    infoListPosition.add("company_watermark_position")

                    //مفتاح تفعيل شريط العلامة المائية
                    val booleanInitList = arrayOfNulls<String>(8)
                    booleanInitList[7] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoCompanyPref", true)) R.string.enabled else R.string.disabled)
                    booleanInitList[6] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoProjectPref", true)) R.string.enabled else R.string.disabled)
                    booleanInitList[5] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoReferencePref", false)) R.string.enabled else R.string.disabled)
                    booleanInitList[4] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoNotesPref", true)) R.string.enabled else R.string.disabled)
                    booleanInitList[3] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoDateTimePref", true)) R.string.enabled else R.string.disabled)
                    // The coordinates row counts as enabled when either the coordinates flag or
                    // the accuracy flag is set. Example: coordinates false and accuracy true gives
                    // the enabled string.
                    booleanInitList[2] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoCoordinatesPref", true) || prefs.getBoolean("photoAccuracyPref", false)) R.string.enabled else R.string.disabled)
                    booleanInitList[1] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoAltitudePref", false)) R.string.enabled else R.string.disabled)
                    booleanInitList[0] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoAddressPref", true)) R.string.enabled else R.string.disabled)
                    enabledList = ArrayList()
                    enabledList.add(booleanInitList[0]!!)
                    enabledList.add(booleanInitList[1]!!)
                    enabledList.add(booleanInitList[2]!!)
                    enabledList.add(booleanInitList[3]!!)
                    enabledList.add(booleanInitList[4]!!)
                    enabledList.add(booleanInitList[5]!!)
                    enabledList.add(booleanInitList[6]!!)
                    enabledList.add(booleanInitList[7]!!)

                    //مصفوفة تعريف محاور العلامة المائية
                    recyclerAdapter = RowAdapter(
                        requireContext(),
                        infoList,
                        enabledList,
                        requireContext().resources.getString(R.string.enabled),
                        requireContext().resources.getString(R.string.disabled)
                    )
                    (binding!!.recyclerView as RecyclerView).adapter = recyclerAdapter

                    // Labels and positions are written together, so onViewCreated rebuilds this
                    // same order on the next view creation. It reads watermarkN into slot N-1 and
                    // places each key by its saved position. Each apply updates the in-memory
                    // preferences at once and writes to disk in the background.
                    prefs.edit().putString("watermark1", infoList[0]).apply()
                    prefs.edit().putString("watermark2", infoList[1]).apply()
                    prefs.edit().putString("watermark3", infoList[2]).apply()
                    prefs.edit().putString("watermark4", infoList[3]).apply()
                    prefs.edit().putString("watermark5", infoList[4]).apply()
                    prefs.edit().putString("watermark6", infoList[5]).apply()
                    prefs.edit().putString("watermark7", infoList[6]).apply()
                    prefs.edit().putString("watermark8", infoList[7]).apply()
                    // Positions mirror the label order above: company is the eighth label here, so
                    // its position is 7.
                    prefs.edit().putInt("company_watermark_position", 7).apply()
                    prefs.edit().putInt("project_watermark_position", 6).apply()
                    prefs.edit().putInt("reference_watermark_position", 5).apply()
                    prefs.edit().putInt("notes_watermark_position", 4).apply()
                    prefs.edit().putInt("date_time_watermark_position", 3).apply()
                    prefs.edit().putInt("coordinates_accuracy_watermark_position", 2).apply()
                    prefs.edit().putInt("altitude_watermark_position", 1).apply()
                    prefs.edit().putInt("address_watermark_position", 0).apply()
                } else {
                    // Company-first order, the same one onViewCreated falls back to when no labels
                    // or positions are saved.
                    Toast.makeText(requireContext(), requireContext().resources.getString(R.string.reset_preferences), Toast.LENGTH_SHORT).show()

                    infoList = ArrayList()

                    infoList.add(requireContext().resources.getString(R.string.company_name))
                    infoList.add(requireContext().resources.getString(R.string.project_name))
                    // As in the other branch, the reference label is rebuilt from the current
                    // flags, so any previously saved watermark3 text is replaced.
                    if (prefs.getBoolean("referencePref", true)) {
                        infoList.add(resources.getStringArray(R.array.reference_array)[0])
                    } else if (prefs.getBoolean("chainagePref", false)) {
                        infoList.add(resources.getStringArray(R.array.reference_array)[1])
                    } else if (prefs.getBoolean("alphanumericPref", false)) {
                        infoList.add(resources.getStringArray(R.array.reference_array)[2])
                    } else {
                        infoList.add(resources.getStringArray(R.array.reference_array)[0])
                    }
                    infoList.add(requireContext().resources.getString(R.string.notes))
                    infoList.add(requireContext().resources.getString(R.string.date_time))
                    infoList.add(requireContext().resources.getString(R.string.coordinates_accuracy))
                    infoList.add(requireContext().resources.getString(R.string.altitude))
                    infoList.add(requireContext().resources.getString(R.string.address))

                    //عمود أيقونة تحديد مكان العلامة المائية
                    infoListPosition = ArrayList()
                    // Keys follow the company-first labels, so index 0 is company and index 7 is
                    // address.
                    infoListPosition.add("company_watermark_position")
                    infoListPosition.add("project_watermark_position")
                    infoListPosition.add("reference_watermark_position")
                    infoListPosition.add("notes_watermark_position")
                    infoListPosition.add("date_time_watermark_position")
                    infoListPosition.add("coordinates_accuracy_watermark_position")
                    infoListPosition.add("altitude_watermark_position")
                    infoListPosition.add("address_watermark_position")

                    //مفتاح تفعيل شريط العلامة المائية
                    val booleanInitList = arrayOfNulls<String>(8)
                    // Slot 0 is company and slot 7 is address here, the reverse of the
                    // address-first branch.
                    booleanInitList[0] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoCompanyPref", true)) R.string.enabled else R.string.disabled)
                    booleanInitList[1] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoProjectPref", true)) R.string.enabled else R.string.disabled)
                    booleanInitList[2] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoReferencePref", false)) R.string.enabled else R.string.disabled)
                    booleanInitList[3] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoNotesPref", true)) R.string.enabled else R.string.disabled)
                    booleanInitList[4] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoDateTimePref", true)) R.string.enabled else R.string.disabled)
                    // Either the coordinates or the accuracy flag enables this row, the same as in
                    // the other branch.
                    booleanInitList[5] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoCoordinatesPref", true) || prefs.getBoolean("photoAccuracyPref", false)) R.string.enabled else R.string.disabled)
                    booleanInitList[6] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoAltitudePref", false)) R.string.enabled else R.string.disabled)
                    booleanInitList[7] =
                        requireContext().resources.getString(if (prefs.getBoolean("photoAddressPref", true)) R.string.enabled else R.string.disabled)
                    enabledList = ArrayList()
                    enabledList.add(booleanInitList[0]!!)
                    enabledList.add(booleanInitList[1]!!)
                    enabledList.add(booleanInitList[2]!!)
                    enabledList.add(booleanInitList[3]!!)
                    enabledList.add(booleanInitList[4]!!)
                    enabledList.add(booleanInitList[5]!!)
                    enabledList.add(booleanInitList[6]!!)
                    enabledList.add(booleanInitList[7]!!)

                    recyclerAdapter = RowAdapter(
                        requireContext(),
                        infoList,
                        enabledList,
                        requireContext().resources.getString(R.string.enabled),
                        requireContext().resources.getString(R.string.disabled)
                    )
                    (binding!!.recyclerView as RecyclerView).adapter = recyclerAdapter

                    // Grab a handle to the Editor object
                    prefs.edit().putString("watermark1", infoList[0]).apply()
                    prefs.edit().putString("watermark2", infoList[1]).apply()
                    prefs.edit().putString("watermark3", infoList[2]).apply()
                    prefs.edit().putString("watermark4", infoList[3]).apply()
                    prefs.edit().putString("watermark5", infoList[4]).apply()
                    prefs.edit().putString("watermark6", infoList[5]).apply()
                    prefs.edit().putString("watermark7", infoList[6]).apply()
                    prefs.edit().putString("watermark8", infoList[7]).apply()
                    // Company 0 through address 7, matching the label order written just above.
                    prefs.edit().putInt("company_watermark_position", 0).apply()
                    prefs.edit().putInt("project_watermark_position", 1).apply()
                    prefs.edit().putInt("reference_watermark_position", 2).apply()
                    prefs.edit().putInt("notes_watermark_position", 3).apply()
                    prefs.edit().putInt("date_time_watermark_position", 4).apply()
                    prefs.edit().putInt("coordinates_accuracy_watermark_position", 5).apply()
                    prefs.edit().putInt("altitude_watermark_position", 6).apply()
                    prefs.edit().putInt("address_watermark_position", 7).apply()
                }
            }
            else -> super.onOptionsItemSelected(item)
        }
        // Returns false for every item, after any handling above.
        return false
    }

    override fun onResume() {
        super.onResume()
        // The cast fails unless the host is SettingsActivity. The action bar may be absent, hence
        // the safe calls on title and subtitle.
        val mActivity = (activity as SettingsActivity)
        val mActionBar = mActivity.supportActionBar
        mActionBar?.title = getString(R.string.watermark_order)

        val mActivity2 = (activity as SettingsActivity)
        val mActionBar2 = mActivity2.supportActionBar
        mActionBar2?.subtitle = getString(R.string.drag_drop_order)
    }

    override fun onStart() {
        super.onStart()
        // Requests portrait each time the fragment starts, before the user can drag rows.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Labels come straight from watermark1 to watermark8, with company-first defaults when
        // unset. They are not reordered by the position keys below. So label i and the key at slot
        // i match only when the labels and positions were saved in the same order, as the reset
        // handler writes them.
        infoList = ArrayList()

        infoList.add(prefs.getString("watermark1", requireContext().resources.getString(R.string.company_name))!!)
        infoList.add(prefs.getString("watermark2", requireContext().resources.getString(R.string.project_name))!!)
        // The first true flag picks the default label for this row. referencePref defaults to true,
        // so chainage and alphanumeric are read only when it has been saved as false. When all three
        // are false the first label is the default, so the list always has eight entries, like
        // enabledList.
        if (prefs.getBoolean("referencePref", true)) {
            infoList.add(prefs.getString("watermark3", resources.getStringArray(R.array.reference_array)[0])!!)
        } else if (prefs.getBoolean("chainagePref", false)) {
            infoList.add(prefs.getString("watermark3", resources.getStringArray(R.array.reference_array)[1])!!)
        } else if (prefs.getBoolean("alphanumericPref", false)) {
            infoList.add(prefs.getString("watermark3", resources.getStringArray(R.array.reference_array)[2])!!)
        } else {
            infoList.add(prefs.getString("watermark3", resources.getStringArray(R.array.reference_array)[0])!!)
        }
        infoList.add(prefs.getString("watermark4", requireContext().resources.getString(R.string.notes))!!)
        infoList.add(prefs.getString("watermark5", requireContext().resources.getString(R.string.date_time))!!)
        infoList.add(prefs.getString("watermark6", requireContext().resources.getString(R.string.coordinates_accuracy))!!)
        infoList.add(prefs.getString("watermark7", requireContext().resources.getString(R.string.altitude))!!)
        infoList.add(prefs.getString("watermark8", requireContext().resources.getString(R.string.address))!!)

        //عمود أيقونة تحديد مكان العلامة المائية
        val positionInitList = arrayOfNulls<String>(8)
        // Each key lands at the slot stored under its own name, so the eight saved values must
        // form a permutation of 0 to 7. A duplicate leaves some slot null, and the !! below
        // throws. A value outside 0 to 7 throws ArrayIndexOutOfBoundsException. Example: after an
        // address-first reset, address sits at slot 0 and company at slot 7.
        positionInitList[prefs.getInt("company_watermark_position", 0)] = "company_watermark_position"
        positionInitList[prefs.getInt("project_watermark_position", 1)] = "project_watermark_position"
        positionInitList[prefs.getInt("reference_watermark_position", 2)] = "reference_watermark_position"
        positionInitList[prefs.getInt("notes_watermark_position", 3)] = "notes_watermark_position"
        positionInitList[prefs.getInt("date_time_watermark_position", 4)] = "date_time_watermark_position"
        positionInitList[prefs.getInt("coordinates_accuracy_watermark_position", 5)] = "coordinates_accuracy_watermark_position"
        positionInitList[prefs.getInt("altitude_watermark_position", 6)] = "altitude_watermark_position"
        positionInitList[prefs.getInt("address_watermark_position", 7)] = "address_watermark_position"
        // Copies slots 0 to 7 into the list in order. The copy fails on the first slot that no
        // saved position filled.
        infoListPosition = ArrayList()
        infoListPosition.add(positionInitList[0]!!)
        infoListPosition.add(positionInitList[1]!!)
        infoListPosition.add(positionInitList[2]!!)
        infoListPosition.add(positionInitList[3]!!)
        infoListPosition.add(positionInitList[4]!!)
        infoListPosition.add(positionInitList[5]!!)
        infoListPosition.add(positionInitList[6]!!)
        infoListPosition.add(positionInitList[7]!!)

        //مفتاح تفعيل شريط العلامة المائية
        val booleanInitList = arrayOfNulls<String>(8)
        // Each flag's string is stored at its row's saved slot, so enabledList[i] describes the
        // same row as infoListPosition[i]. Example: with photoAddressPref unset it defaults to
        // true, and with address at position 7 the enabled string lands at index 7.
        booleanInitList[prefs.getInt("company_watermark_position", 0)] =
            if (prefs.getBoolean("photoCompanyPref", true)) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(
                R.string.disabled
            )
        booleanInitList[prefs.getInt("project_watermark_position", 1)] =
            if (prefs.getBoolean("photoProjectPref", true)) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(
                R.string.disabled
            )
        booleanInitList[prefs.getInt("reference_watermark_position", 2)] =
            if (prefs.getBoolean("photoReferencePref", false)) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(
                R.string.disabled
            )
        booleanInitList[prefs.getInt("notes_watermark_position", 3)] =
            if (prefs.getBoolean("photoNotesPref", true)) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(
                R.string.disabled
            )
        booleanInitList[prefs.getInt("date_time_watermark_position", 4)] =
            if (prefs.getBoolean("photoDateTimePref", true)) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(
                R.string.disabled
            )
        // Enabled when either the coordinates flag or the accuracy flag is set. With neither
        // saved, coordinates defaults to true, so this row starts enabled.
        booleanInitList[prefs.getInt("coordinates_accuracy_watermark_position", 5)] =
            if (prefs.getBoolean("photoCoordinatesPref", true) || prefs.getBoolean("photoAccuracyPref", false)) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(
                R.string.disabled
            )
        booleanInitList[prefs.getInt("altitude_watermark_position", 6)] =
            if (prefs.getBoolean("photoAltitudePref", false)) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(
                R.string.disabled
            )
        booleanInitList[prefs.getInt("address_watermark_position", 7)] =
            if (prefs.getBoolean("photoAddressPref", true)) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(
                R.string.disabled
            )
        // Built in slot order from the array filled above. Any slot missing because of duplicate
        // positions throws here.
        enabledList = ArrayList()
        enabledList.add(booleanInitList[0]!!)
        enabledList.add(booleanInitList[1]!!)
        enabledList.add(booleanInitList[2]!!)
        enabledList.add(booleanInitList[3]!!)
        enabledList.add(booleanInitList[4]!!)
        enabledList.add(booleanInitList[5]!!)
        enabledList.add(booleanInitList[6]!!)
        enabledList.add(booleanInitList[7]!!)

        //مصفوفة تعريف محاور العلامة المائية
        recyclerAdapter = RowAdapter(
            requireContext(),
            infoList,
            enabledList,
            requireContext().resources.getString(R.string.enabled),
            requireContext().resources.getString(R.string.disabled)
        )
        (binding!!.recyclerView as RecyclerView).adapter = recyclerAdapter

        // Create a New ItemTouchHelper with the ItemTouchHelper.Callback parameter
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        (binding!!.recyclerView as RecyclerView).addItemDecoration(dividerItemDecoration)
        // A new helper is made for each created view. The reset handler swaps only the adapter on
        // the same RecyclerView, so this drag handling stays attached after a reset.
        val itemTouchHelper = ItemTouchHelper(touchHelperCallback)
        itemTouchHelper.attachToRecyclerView(binding!!.recyclerView as RecyclerView)
    }
}
