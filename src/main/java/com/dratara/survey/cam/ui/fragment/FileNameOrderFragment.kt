/*
 * Lets the user reorder eight file-name parts and shows whether each part is enabled, backed by
 * the "surveycam" SharedPreferences. onViewCreated reads three lists from preferences that share
 * one index, so entry i of each describes row i: row labels (file_name1 to file_name8), position
 * keys (one "*_file_name_position" int per part), and enabled/disabled strings. It hands the
 * labels and states to a RowAdapter in a RecyclerView that supports dragging. The reset menu item
 * rebuilds all three lists in the default order, swaps in a new adapter and writes the default
 * labels and positions back. ItemMoveCallback is given this fragment, and the lists and prefs are
 * public, so code outside this class can reach them.
 */
package com.dratara.survey.cam.ui.fragment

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
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import callback.ItemMoveCallback
import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import com.dratara.survey.cam.databinding.FragmentFileNameOrderBinding
import ui.RowAdapter

class FileNameOrderFragment : Fragment() {

    /**
     * Set in onCreateView and cleared when the view or fragment is destroyed, so every binding!!
     * here assumes a live view; a reset tap before the view exists would throw.
     */
    private var binding: FragmentFileNameOrderBinding? = null
    /**
     * Opened in onCreate, so it is ready before onViewCreated and the menu handler read it.
     */
    lateinit var prefs: SharedPreferences
    private lateinit var recyclerAdapter: RowAdapter
    /**
     * Row labels in display order; index i matches index i of infoListPosition and enabledList.
     */
    lateinit var infoList: MutableList<String>
    /**
     * Inverse of the stored positions: element i is the name of the preference key whose stored
     * value is i.
     */
    lateinit var infoListPosition: MutableList<String>
    /**
     * Enabled or disabled strings in display order, parallel to infoList.
     */
    lateinit var enabledList: MutableList<String>
    /**
     * Built with the fragment itself, so the callback can reach its public lists and prefs; it is
     * attached to the RecyclerView at the end of onViewCreated.
     */
    private val itemTouchCallback = ItemMoveCallback(this, 0)

    /**
     * Runs before the view is built, which is why prefs can be lateinit and still be ready for
     * onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        // Without this the fragment's onCreateOptionsMenu is not called and the reset item never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.reset, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Handles the reset item and the up arrow; any other item is passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.reset -> {

                // The toast shows first, then the lists, the adapter and the stored preferences
                // are rebuilt from defaults.
                Toast.makeText(
                    requireContext(),
                    requireContext().resources.getString(R.string.reset_preferences),
                    Toast.LENGTH_SHORT
                ).show()

                // reset the order list
                infoList = ArrayList()
                // Project and company labels always take rows 0 and 1 after a reset.
                infoList.add(requireContext().resources.getString(R.string.project_name))
                infoList.add(requireContext().resources.getString(R.string.company_name))

                // The reference label follows the first set mode flag, checked in order reference,
                // chainage, alphanumeric. If none is set, the first reference label is used.
                if (prefs.getBoolean("referencePref", true))
                    infoList.add(resources.getStringArray(R.array.reference_array)[0])
                else if (prefs.getBoolean("chainagePref", false))
                    infoList.add(resources.getStringArray(R.array.reference_array)[1])
                else if (prefs.getBoolean("alphanumericPref", false))
                    infoList.add(resources.getStringArray(R.array.reference_array)[2])
                else
                    infoList.add(resources.getStringArray(R.array.reference_array)[0])

                // Notes sits at row 3, between the reference label and the direction label.
                infoList.add(requireContext().resources.getString(R.string.notes))

                // As with reference, the first direction label is used when neither direction
                // flag is set.
                if (prefs.getBoolean("directionPref", true))
                    infoList.add(resources.getStringArray(R.array.direction_array)[0])
                else if (prefs.getBoolean("directionAzimuthPref", false))
                    infoList.add(resources.getStringArray(R.array.direction_array)[1])
                else
                    infoList.add(resources.getStringArray(R.array.direction_array)[0])

                // Altitude, coordinates/accuracy and date/time fill rows 5 to 7, giving eight
                // labels to match the eight position keys.
                infoList.add(requireContext().resources.getString(R.string.altitude))
                infoList.add(requireContext().resources.getString(R.string.coordinates_accuracy))
                infoList.add(requireContext().resources.getString(R.string.date_time))

                // reset the position keys
                infoListPosition = ArrayList()
                // Key order here matches the label order above, so after the reset each key's list
                // index equals its position.
                infoListPosition.add("project_file_name_position")
                infoListPosition.add("company_file_name_position")
                infoListPosition.add("reference_file_name_position")
                infoListPosition.add("notes_file_name_position")
                infoListPosition.add("direction_file_name_position")
                infoListPosition.add("altitude_file_name_position")
                infoListPosition.add("coordinates_accuracy_file_name_position")
                infoListPosition.add("date_time_file_name_position")

                // reset the selection of enable / disable list
                val enabledArray = arrayOf(
                    if (prefs.getBoolean("fileProjectPref", true))
                        getString(R.string.enabled)
                    else getString(R.string.disabled),
                    if (prefs.getBoolean("fileCompanyPref", false))
                        getString(R.string.enabled)
                    else getString(R.string.disabled),
                    if (prefs.getBoolean("fileReferencePref", false))
                        getString(R.string.enabled)
                    else getString(R.string.disabled),
                    if (prefs.getBoolean("fileNotesPref", true))
                        getString(R.string.enabled)
                    else getString(R.string.disabled),
                    if (prefs.getBoolean("fileDirectionPref", false))
                        getString(R.string.enabled)
                    else getString(R.string.disabled),
                    if (prefs.getBoolean("fileAltitudePref", false))
                        getString(R.string.enabled)
                    else getString(R.string.disabled),
                    if (prefs.getBoolean("fileCoordinatesPref", false) || prefs.getBoolean("fileAccuracyPref", false))
                        getString(R.string.enabled)
                    else getString(R.string.disabled),
                    if (prefs.getBoolean("fileDateTimePref", true))
                        getString(R.string.enabled)
                    else getString(R.string.disabled)
                )

                // enable / disable list
                enabledList = ArrayList()
                // The array order is the default row order, so the enabled state of project ends
                // up at row 0 and date/time at row 7.
                enabledList.add(enabledArray[0])
                enabledList.add(enabledArray[1])
                enabledList.add(enabledArray[2])
                enabledList.add(enabledArray[3])
                enabledList.add(enabledArray[4])
                enabledList.add(enabledArray[5])
                enabledList.add(enabledArray[6])
                enabledList.add(enabledArray[7])

                // A new adapter replaces the old one because infoList and enabledList now point to
                // new lists, not the ones the previous adapter was built with.
                recyclerAdapter = RowAdapter(
                    requireContext(),
                    infoList,
                    enabledList,
                    requireContext().resources.getString(R.string.enabled),
                    requireContext().resources.getString(R.string.disabled)
                )
                binding!!.recyclerView.adapter = recyclerAdapter

                // update prefs
                prefs.edit().putString("file_name1", infoList[0]).apply()
                prefs.edit().putString("file_name2", infoList[1]).apply()
                prefs.edit().putString("file_name3", infoList[2]).apply()
                prefs.edit().putString("file_name4", infoList[3]).apply()
                prefs.edit().putString("file_name5", infoList[4]).apply()
                prefs.edit().putString("file_name6", infoList[5]).apply()
                prefs.edit().putString("file_name7", infoList[6]).apply()
                prefs.edit().putString("file_name8", infoList[7]).apply()

                // infoListPosition[i] is the key for default row i, so each key is stored with its
                // own index, for example "notes_file_name_position" gets 3.
                prefs.edit().putInt(infoListPosition[0], 0).apply()
                prefs.edit().putInt(infoListPosition[1], 1).apply()
                prefs.edit().putInt(infoListPosition[2], 2).apply()
                prefs.edit().putInt(infoListPosition[3], 3).apply()
                prefs.edit().putInt(infoListPosition[4], 4).apply()
                prefs.edit().putInt(infoListPosition[5], 5).apply()
                prefs.edit().putInt(infoListPosition[6], 6).apply()
                prefs.edit().putInt(infoListPosition[7], 7).apply()

                prefs.edit().putInt("project_file_name_position", 0).apply()
                prefs.edit().putInt("company_file_name_position", 1).apply()
                prefs.edit().putInt("reference_file_name_position", 2).apply()
                prefs.edit().putInt("notes_file_name_position", 3).apply()
                prefs.edit().putInt("direction_file_name_position", 4).apply()
                prefs.edit().putInt("altitude_file_name_position", 5).apply()
                prefs.edit().putInt("coordinates_accuracy_file_name_position", 6).apply()
                prefs.edit().putInt("date_time_file_name_position", 7).apply()
            }
            // Returns from this settings page to the previous destination in the settings
            // navigation graph.
            android.R.id.home -> {
                Navigation.findNavController(requireActivity(), R.id.settings_fragment_view).navigateUp()
            }
            else -> super.onOptionsItemSelected(item)
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The binding is kept in the field so onViewCreated and the reset handler can reach the
        // RecyclerView.
        val binding0 = FragmentFileNameOrderBinding.inflate(inflater, container, false)
        binding = binding0
        return binding!!.root

    }

    /**
     * Drops the binding together with the view so the destroyed view hierarchy is not kept in
     * memory.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Requested on every start, so the page stays in portrait whenever it becomes visible.
     */
    override fun onStart() {
        super.onStart()

        // LOCK ORIENTATION PORTRAIT
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

    /**
     * The host must be a SettingsActivity; any other activity makes these casts throw
     * ClassCastException.
     */
    override fun onResume() {
        super.onResume()

        (activity as SettingsActivity).supportActionBar?.title =
            getString(R.string.file_name_order)

        (activity as SettingsActivity).supportActionBar?.subtitle =
            getString(R.string.drag_drop_order)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // info list
        infoList = ArrayList()
        // Labels are read in row order, and each default is the label of the default layout for
        // that row, so a fresh install shows project, company, reference, notes, direction,
        // altitude, coordinates/accuracy, date/time.
        infoList.add(
            prefs.getString(
                "file_name1",
                requireContext().resources.getString(R.string.project_name)
            )!!
        )
        infoList.add(
            prefs.getString(
                "file_name2",
                requireContext().resources.getString(R.string.company_name)
            )!!
        )

        // The reference mode flags, checked in the order reference, chainage, alphanumeric, pick
        // which default label row 2 gets when file_name3 has never been saved.
        if (prefs.getBoolean("referencePref", true))
            infoList.add(
                prefs.getString(
                    "file_name3",
                    resources.getStringArray(R.array.reference_array)[0]
                )!!
            )
        else if (prefs.getBoolean("chainagePref", false))
            infoList.add(
                prefs.getString(
                    "file_name3",
                    resources.getStringArray(R.array.reference_array)[1]
                )!!
            )
        else if (prefs.getBoolean("alphanumericPref", false))
            infoList.add(
                prefs.getString(
                    "file_name3",
                    resources.getStringArray(R.array.reference_array)[2]
                )!!
            )

        infoList.add(
            prefs.getString(
                "file_name4",
                requireContext().resources.getString(R.string.notes)
            )!!
        )

        // The direction mode flags pick the default for row 4 in the same way, with the plain
        // direction label tried first.
        if (prefs.getBoolean("directionPref", true))
            infoList.add(
                prefs.getString(
                    "file_name5",
                    resources.getStringArray(R.array.direction_array)[0]
                )!!
            )
        else if (prefs.getBoolean("directionAzimuthPref", false))
            infoList.add(
                prefs.getString(
                    "file_name5",
                    resources.getStringArray(R.array.direction_array)[1]
                )!!
            )

        infoList.add(
            prefs.getString(
                "file_name6",
                requireContext().resources.getString(R.string.altitude)
            )!!
        )

        infoList.add(
            prefs.getString(
                "file_name7",
                requireContext().resources.getString(R.string.coordinates_accuracy)
            )!!
        )

        infoList.add(
            prefs.getString(
                "file_name8",
                requireContext().resources.getString(R.string.date_time)
            )!!
        )

        // info list position
        val infoListPositionMap = Array<String?>(8) { null }
        // Inverts part-to-position into position-to-key. Example: project stored at 2 and
        // reference at 0 give slot 2 = "project_file_name_position" and slot 0 =
        // "reference_file_name_position". The eight stored values must be a permutation of 0 to 7:
        // an out-of-range value throws ArrayIndexOutOfBoundsException, and a duplicate leaves a
        // slot null so the !! below throws.
        infoListPositionMap[prefs.getInt("project_file_name_position", 0)] =
            "project_file_name_position"
        infoListPositionMap[prefs.getInt("company_file_name_position", 1)] =
            "company_file_name_position"
        infoListPositionMap[prefs.getInt("reference_file_name_position", 2)] =
            "reference_file_name_position"
        infoListPositionMap[prefs.getInt("notes_file_name_position", 3)] = "notes_file_name_position"
        infoListPositionMap[prefs.getInt("direction_file_name_position", 4)] =
            "direction_file_name_position"
        infoListPositionMap[prefs.getInt("altitude_file_name_position", 5)] =
            "altitude_file_name_position"
        infoListPositionMap[prefs.getInt("coordinates_accuracy_file_name_position", 6)] =
            "coordinates_accuracy_file_name_position"
        infoListPositionMap[prefs.getInt("date_time_file_name_position", 7)] =
            "date_time_file_name_position"

        // Copies the slots in index order, so infoListPosition[i] names the part shown at row i.
        infoListPosition = ArrayList()
        infoListPosition.add(infoListPositionMap[0]!!)
        infoListPosition.add(infoListPositionMap[1]!!)
        infoListPosition.add(infoListPositionMap[2]!!)
        infoListPosition.add(infoListPositionMap[3]!!)
        infoListPosition.add(infoListPositionMap[4]!!)
        infoListPosition.add(infoListPositionMap[5]!!)
        infoListPosition.add(infoListPositionMap[6]!!)
        infoListPosition.add(infoListPositionMap[7]!!)

        // enable and disable
        val enabledArray = arrayOfNulls<String>(8)
        // Each part's enabled state is written at that part's stored position, not its default
        // index, so it lines up with the inverted keys. With project at position 2,
        // fileProjectPref decides enabledArray[2].
        enabledArray[prefs.getInt("project_file_name_position", 0)] =
            if (prefs.getBoolean("fileProjectPref", true))
                getString(R.string.enabled)
            else getString(R.string.disabled)
        enabledArray[prefs.getInt("company_file_name_position", 1)] =
            if (prefs.getBoolean("fileCompanyPref", false))
                getString(R.string.enabled)
            else getString(R.string.disabled)
        enabledArray[prefs.getInt("reference_file_name_position", 2)] =
            if (prefs.getBoolean("fileReferencePref", false))
                getString(R.string.enabled)
            else getString(R.string.disabled)
        enabledArray[prefs.getInt("notes_file_name_position", 3)] =
            if (prefs.getBoolean("fileNotesPref", true))
                getString(R.string.enabled)
            else getString(R.string.disabled)
        enabledArray[prefs.getInt("direction_file_name_position", 4)] =
            if (prefs.getBoolean("fileDirectionPref", false))
                getString(R.string.enabled)
            else getString(R.string.disabled)
        enabledArray[prefs.getInt("altitude_file_name_position", 5)] =
            if (prefs.getBoolean("fileAltitudePref", false))
                getString(R.string.enabled)
            else getString(R.string.disabled)
        // Coordinates/accuracy shows as enabled when either the coordinates flag or the accuracy
        // flag is set.
        enabledArray[prefs.getInt("coordinates_accuracy_file_name_position", 6)] =
            if (prefs.getBoolean("fileCoordinatesPref", false) || prefs.getBoolean(
                    "fileAccuracyPref",
                    false
                )
            )
                getString(R.string.enabled)
            else getString(R.string.disabled)
        enabledArray[prefs.getInt("date_time_file_name_position", 7)] =
            if (prefs.getBoolean("fileDateTimePref", true))
                getString(R.string.enabled)
            else getString(R.string.disabled)

        // The same permutation rule applies here: a duplicate stored position leaves a null that
        // the !! turns into an exception.
        enabledList = ArrayList()
        enabledList.add(enabledArray[0]!!)
        enabledList.add(enabledArray[1]!!)
        enabledList.add(enabledArray[2]!!)
        enabledList.add(enabledArray[3]!!)
        enabledList.add(enabledArray[4]!!)
        enabledList.add(enabledArray[5]!!)
        enabledList.add(enabledArray[6]!!)
        enabledList.add(enabledArray[7]!!)

        // The adapter gets the enabled and disabled strings as well as the lists, which lets it
        // match each row's state against those two strings.
        recyclerAdapter = RowAdapter(
            requireContext(),
            infoList,
            enabledList,
            requireContext().resources.getString(R.string.enabled),
            requireContext().resources.getString(R.string.disabled)
        )
        binding!!.recyclerView.adapter = recyclerAdapter

        // Vertical divider lines separate the rows.
        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        binding!!.recyclerView.addItemDecoration(itemDecoration)

        // Attaching this helper turns on drag handling through ItemMoveCallback, so it is done
        // only after the adapter is set.
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(binding!!.recyclerView)

    }

}
