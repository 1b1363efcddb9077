/*
 * Lets the user drag eight file-name components into the order they should appear, and stores that
 * order in the "surveycam" SharedPreferences. onViewCreated rebuilds three parallel lists from
 * preferences: display labels, position preference keys and enabled/disabled strings. It hands the
 * labels and states to OrderItemAdapter and attaches a drag helper, and each drag step swaps the
 * same index in all three lists and rewrites file_name1..8 and the position keys. The reset menu
 * item rebuilds the lists in default order and writes the defaults back; prefs must be opened in
 * onCreate before any of this runs.
 */
package com.dratara.survey.cam.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import f2.Navigation
import adapters.OrderItemAdapter
import java.util.ArrayList
import java.util.Collections

/**
 * Hosted by SettingsActivity: onResume casts the activity to that type, so placing this fragment
 * in another activity throws ClassCastException.
 */
class FileNameOrderFragment : Fragment() {

    /**
     * Display labels, one per row in on-screen order; the label at index i is persisted under
     * file_name(i+1).
     */
    lateinit var infoList:
            MutableList<String>
    /**
     * Position preference keys in the same row order as infoList; the key at index i is saved with
     * the value i, so each key records the row its component occupies.
     */
    lateinit var infoListPosition:
            MutableList<String>
    /**
     * Enabled or disabled strings, kept aligned by row index with infoList and infoListPosition
     * and given to the adapter alongside infoList.
     */
    lateinit var enabledList:
            MutableList<String>
    /**
     * Opened in onCreate; the drag callback, the menu handler and onViewCreated all read it, so
     * none of them may run before onCreate.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Recreated from the current lists whenever onViewCreated runs or the reset item is chosen.
     */
    lateinit var recyclerAdapter: OrderItemAdapter
    /**
     * Drag flags allow all four directions so a row can be moved up, down or sideways; the swipe
     * flags are 0, so swiping is disabled.
     */
    private val itemTouchCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0
    ) {
        // Called by ItemTouchHelper while a row is dragged across another; from is the dragged
        // row's current index and to is the index of the row it crosses.
        override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
        ): Boolean {
            val from: Int = viewHolder.getAdapterPosition()
            val to = target.getAdapterPosition()
            // All three lists are swapped at the same indices so a label, its position key and its
            // enabled state stay together in one row; e.g. dragging row 0 onto row 1 moves the
            // project label, key and state to index 1.
            Collections.swap(infoList, from, to)
            Collections.swap(infoListPosition, from, to)
            Collections.swap(enabledList, from, to)
            // Animates the row to its new place in the RecyclerView.
            recyclerView.adapter!!.notifyItemMoved(from, to)
            // Rewrites all eight labels in the new row order so file_name1..8 follow the on-screen
            // order; each put has its own apply, which queues an asynchronous write.
            prefs!!.edit().putString("file_name1", infoList!![0]).apply()
            prefs!!.edit().putString("file_name2", infoList!![1]).apply()
            prefs!!.edit().putString("file_name3", infoList!![2]).apply()
            prefs!!.edit().putString("file_name4", infoList!![3]).apply()
            prefs!!.edit().putString("file_name5", infoList!![4]).apply()
            prefs!!.edit().putString("file_name6", infoList!![5]).apply()
            prefs!!.edit().putString("file_name7", infoList!![6]).apply()
            prefs!!.edit().putString("file_name8", infoList!![7]).apply()
            // Saves each key's row index; e.g. after swapping rows 0 and 1,
            // company_file_name_position is written as 0 and project_file_name_position as 1,
            // which onViewCreated later inverts back into row order.
            prefs!!.edit().putInt(infoListPosition!![0], 0).apply()
            prefs!!.edit().putInt(infoListPosition!![1], 1).apply()
            prefs!!.edit().putInt(infoListPosition!![2], 2).apply()
            prefs!!.edit().putInt(infoListPosition!![3], 3).apply()
            prefs!!.edit().putInt(infoListPosition!![4], 4).apply()
            prefs!!.edit().putInt(infoListPosition!![5], 5).apply()
            prefs!!.edit().putInt(infoListPosition!![6], 6).apply()
            prefs!!.edit().putInt(infoListPosition!![7], 7).apply()
            return false
        }

        // Left empty because the swipe directions passed to the constructor are 0.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }

    /**
     * Opens prefs before the view or menu exist so onViewCreated and onOptionsItemSelected can
     * read it; setHasOptionsMenu makes the fragment receive the menu callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Preferences
        prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Adds the reset item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.reset, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only inflates the layout; the lists, adapter and drag helper are set up in onViewCreated
     * once the RecyclerView exists.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_file_name_order, container, false)
    }

    /**
     * Handles the Up button and the reset item; control reaches the final return false after every
     * branch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigates back within the settings navigation host identified by
                // settings_fragment_view.
                val navController = Navigation.findNavController(
                        requireActivity(), R.id.settings_fragment_view
                )
                navController.navigateUp()
            }
            // Reset ignores any saved file_name or position values, rebuilds the three lists in
            // the default component order, installs a new adapter and writes the defaults back to
            // prefs.
            R.id.reset -> {
                Toast.makeText(requireContext(), requireContext().resources.getString(R.string.reset_preferences),Toast.LENGTH_SHORT).show()
                //Reset Preferences
                // File Name
                infoList = ArrayList()
                (infoList as ArrayList<String>).add(
                        requireContext().resources.getString(R.string.project_name)
                )
                (infoList as ArrayList<String>).add(
                        requireContext().resources.getString(R.string.company_name)
                )
                // The third label depends on which reference mode is on; the checks run in order,
                // so referencePref (default true) wins over chainagePref and alphanumericPref,
                // e.g. referencePref false and chainagePref true gives reference_array[1]. If none
                // is true, no third label is added.
                if (prefs!!.getBoolean("referencePref", true)) {
                    (infoList as ArrayList<String>).add(resources.getStringArray(R.array.reference_array)[0])
                } else if (prefs!!.getBoolean("chainagePref", false)) {
                    (infoList as ArrayList<String>).add(resources.getStringArray(R.array.reference_array)[1])
                } else if (prefs!!.getBoolean("alphanumericPref", false)) {
                    (infoList as ArrayList<String>).add(resources.getStringArray(R.array.reference_array)[2])
                }
                (infoList as ArrayList<String>).add(
                        requireContext().resources.getString(R.string.notes)
                )
                // The fifth label follows the same pattern: directionPref (default true) is
                // checked before directionAzimuthPref.
                if (prefs!!.getBoolean("directionPref", true)) {
                    (infoList as ArrayList<String>).add(resources.getStringArray(R.array.direction_array)[0])
                } else if (prefs!!.getBoolean("directionAzimuthPref", false)) {
                    (infoList as ArrayList<String>).add(resources.getStringArray(R.array.direction_array)[1])
                }
                (infoList as ArrayList<String>).add(
                        requireContext().resources.getString(R.string.altitude)
                )
                (infoList as ArrayList<String>).add(
                        requireContext().resources.getString(R.string.coordinates_accuracy)
                )
                (infoList as ArrayList<String>).add(
                        requireContext().resources.getString(R.string.date_time)
                )
                // Keys in default order, matching infoList rows 0..7; after the adapter is
                // installed each key is saved with its index in a single editor apply.
                infoListPosition = ArrayList()
                infoListPosition!!.add("project_file_name_position")
                infoListPosition!!.add("company_file_name_position")
                infoListPosition!!.add("reference_file_name_position")
                infoListPosition!!.add("notes_file_name_position")
                infoListPosition!!.add("direction_file_name_position")
                infoListPosition!!.add("altitude_file_name_position")
                infoListPosition!!.add("coordinates_accuracy_file_name_position")
                infoListPosition!!.add("date_time_file_name_position")
                // Enabled state for each default row in the same order; the coordinates/accuracy
                // row counts as enabled when either fileCoordinatesPref or fileAccuracyPref is
                // true.
                val infoEnabledArray = arrayOf( // File Name
                        if (prefs!!.getBoolean("fileProjectPref", true)) getString(
                                R.string.enabled
                        ) else getString(R.string.disabled),
                        if (prefs!!.getBoolean("fileCompanyPref", false)) getString(
                                R.string.enabled
                        ) else getString(R.string.disabled),
                        if (prefs!!.getBoolean("fileReferencePref", false)) getString(
                                R.string.enabled
                        ) else getString(R.string.disabled),
                        if (prefs!!.getBoolean("fileNotesPref", true)) getString(
                                R.string.enabled
                        ) else getString(R.string.disabled),
                        if (prefs!!.getBoolean("fileDirectionPref", false)) getString(
                                R.string.enabled
                        ) else getString(R.string.disabled),
                        if (prefs!!.getBoolean(
                                        "fileAltitudePref", false
                                )
                        ) getString(R.string.enabled) else getString(R.string.disabled),
                        if (prefs!!.getBoolean(
                                        "fileCoordinatesPref", false
                                ) || prefs!!.getBoolean("fileAccuracyPref", false)
                        ) getString(R.string.enabled) else getString(R.string.disabled),
                        if (prefs!!.getBoolean("fileDateTimePref", true)) getString(
                                R.string.enabled
                        ) else getString(R.string.disabled))
                enabledList = ArrayList()
                (enabledList as ArrayList<String>).add(infoEnabledArray[0])
                (enabledList as ArrayList<String>).add(infoEnabledArray[1])
                (enabledList as ArrayList<String>).add(infoEnabledArray[2])
                (enabledList as ArrayList<String>).add(infoEnabledArray[3])
                (enabledList as ArrayList<String>).add(infoEnabledArray[4])
                (enabledList as ArrayList<String>).add(infoEnabledArray[5])
                (enabledList as ArrayList<String>).add(infoEnabledArray[6])
                (enabledList as ArrayList<String>).add(infoEnabledArray[7])
                // A new adapter replaces the old one on the RecyclerView so the default order is
                // shown at once.
                recyclerAdapter = OrderItemAdapter(
                        requireContext(),
                        infoList,
                        enabledList,
                        requireContext().resources.getString(R.string.enabled),
                        requireContext().resources.getString(R.string.disabled)
                )
                requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = recyclerAdapter
                // 1 - File Name
                prefs!!.edit().putString("file_name1", (infoList as ArrayList<String>)[0]).apply()
                // 2 - File Name
                prefs!!.edit().putString("file_name2", (infoList as ArrayList<String>)[1]).apply()
                // 3 - File Name
                prefs!!.edit().putString("file_name3", (infoList as ArrayList<String>)[2]).apply()
                // 4 - File Name
                prefs!!.edit().putString("file_name4", (infoList as ArrayList<String>)[3]).apply()
                // 5 - File Name
                prefs!!.edit().putString("file_name5", (infoList as ArrayList<String>)[4]).apply()
                // 6 - File Name
                prefs!!.edit().putString("file_name6", (infoList as ArrayList<String>)[5]).apply()
                // 7 - File Name
                prefs!!.edit().putString("file_name7", (infoList as ArrayList<String>)[6]).apply()
                // 8 - File Name
                prefs!!.edit().putString("file_name8", (infoList as ArrayList<String>)[7]).apply()
                // Position
                prefs!!.edit().putInt(infoListPosition!![0], 0).putInt(infoListPosition!![1], 1)
                        .putInt(infoListPosition!![2], 2).putInt(infoListPosition!![3], 3)
                        .putInt(infoListPosition!![4], 4).putInt(infoListPosition!![5], 5)
                        .putInt(infoListPosition!![6], 6).putInt(infoListPosition!![7], 7).putInt(
                                "project_file_name_position", 0
                        ).putInt("company_file_name_position", 1).putInt(
                                "reference_file_name_position", 2
                        ).putInt("notes_file_name_position", 3).putInt(
                                "direction_file_name_position", 4
                        ).putInt("altitude_file_name_position", 5).putInt(
                                "coordinates_accuracy_file_name_position", 6
                        ).putInt("date_time_file_name_position", 7).apply()

            }
            else -> super.onOptionsItemSelected(item)
        }
        // Reached from every branch, so the method returns false even when Up or reset was
        // handled.
        return false
    }

    /**
     * Title and subtitle are set each time the fragment resumes, so they are restored after
     * returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        (activity as SettingsActivity).supportActionBar?.setTitle(getString(R.string.file_name_order))
        (activity as SettingsActivity).supportActionBar
                ?.setSubtitle(getString(R.string.drag_drop_order))
    }

    /**
     * Labels come from file_name1..8 in row order, with each component's default label used only
     * when that key was never written.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        infoList = ArrayList()
        (infoList as ArrayList<String>).add(
                prefs!!.getString("file_name1", requireContext().resources.getString(R.string.project_name))!!
        )
        (infoList as ArrayList<String>).add(
                prefs!!.getString("file_name2", requireContext().resources.getString(R.string.company_name))!!
        )
        // A saved file_name3 takes precedence; otherwise the fallback follows the same
        // referencePref, chainagePref, alphanumericPref order as reset.
        if (prefs!!.getBoolean("referencePref", true)) {
            (infoList as ArrayList<String>).add(prefs!!.getString("file_name3", resources.getStringArray(R.array.reference_array)[0])!!)
        } else if (prefs!!.getBoolean("chainagePref", false)) {
            (infoList as ArrayList<String>).add(prefs!!.getString("file_name3", resources.getStringArray(R.array.reference_array)[1])!!)
        } else if (prefs!!.getBoolean("alphanumericPref", false)) {
            (infoList as ArrayList<String>).add(prefs!!.getString("file_name3", resources.getStringArray(R.array.reference_array)[2])!!)
        }
        (infoList as ArrayList<String>).add(
                prefs!!.getString("file_name4", requireContext().resources.getString(R.string.notes))!!
        )
        // A saved file_name5 takes precedence; otherwise directionPref is checked before
        // directionAzimuthPref, as in reset.
        if (prefs!!.getBoolean("directionPref", true)) {
            (infoList as ArrayList<String>).add(prefs!!.getString("file_name5", resources.getStringArray(R.array.direction_array)[0])!!)
        } else if (prefs!!.getBoolean("directionAzimuthPref", false)) {
            (infoList as ArrayList<String>).add(prefs!!.getString("file_name5", resources.getStringArray(R.array.direction_array)[1])!!)
        }
        (infoList as ArrayList<String>).add(
                prefs!!.getString("file_name6", requireContext().resources.getString(R.string.altitude))!!
        )
        (infoList as ArrayList<String>).add(
                prefs!!.getString("file_name7", requireContext().resources.getString(R.string.coordinates_accuracy))!!
        )
        (infoList as ArrayList<String>).add(
                prefs!!.getString("file_name8", requireContext().resources.getString(R.string.date_time))!!
        )
        // Preference keys ordered by their saved position
        val infoListPositionArray = arrayOfNulls<String>(8)
        // Inverts the saved positions: each key is written into the slot equal to its stored
        // index, so reading slots 0..7 gives the keys in row order; e.g. project stored at 2 and
        // reference at 0 puts reference_file_name_position in slot 0 and
        // project_file_name_position in slot 2. Every slot is filled only when the eight stored
        // positions are distinct values in 0..7, which onMove and reset keep by writing indices
        // 0..7.
        infoListPositionArray[prefs!!.getInt("project_file_name_position", 0)] = "project_file_name_position"
        infoListPositionArray[prefs!!.getInt("company_file_name_position", 1)] = "company_file_name_position"
        infoListPositionArray[prefs!!.getInt(
                "reference_file_name_position", 2
        )] = "reference_file_name_position"
        infoListPositionArray[prefs!!.getInt("notes_file_name_position", 3)] = "notes_file_name_position"
        infoListPositionArray[prefs!!.getInt(
                "direction_file_name_position", 4
        )] = "direction_file_name_position"
        infoListPositionArray[prefs!!.getInt(
                "altitude_file_name_position", 5
        )] = "altitude_file_name_position"
        infoListPositionArray[prefs!!.getInt(
                "coordinates_accuracy_file_name_position", 6
        )] = "coordinates_accuracy_file_name_position"
        infoListPositionArray[prefs!!.getInt(
                "date_time_file_name_position", 7
        )] = "date_time_file_name_position"
        // Copies the slots into infoListPosition; the !! on each slot relies on the inversion
        // above having filled all eight.
        infoListPosition = ArrayList()
        (infoListPosition as ArrayList<String>).add(infoListPositionArray[0]!!)
        (infoListPosition as ArrayList<String>).add(infoListPositionArray[1]!!)
        (infoListPosition as ArrayList<String>).add(infoListPositionArray[2]!!)
        (infoListPosition as ArrayList<String>).add(infoListPositionArray[3]!!)
        (infoListPosition as ArrayList<String>).add(infoListPositionArray[4]!!)
        (infoListPosition as ArrayList<String>).add(infoListPositionArray[5]!!)
        (infoListPosition as ArrayList<String>).add(infoListPositionArray[6]!!)
        (infoListPosition as ArrayList<String>).add(infoListPositionArray[7]!!)
        // Each enabled state is placed by the same saved position as its key, so it lands in its
        // component's row and stays aligned with infoList and infoListPosition.
        val infoEnabledArray = arrayOfNulls<String>(8)
        infoEnabledArray[prefs!!.getInt("project_file_name_position", 0)] = if (prefs!!.getBoolean(
                        "fileProjectPref", true
                )
        ) getString(R.string.enabled) else getString(R.string.disabled)
        infoEnabledArray[prefs!!.getInt("company_file_name_position", 1)] = if (prefs!!.getBoolean(
                        "fileCompanyPref", false
                )
        ) getString(R.string.enabled) else getString(R.string.disabled)
        infoEnabledArray[prefs!!.getInt("reference_file_name_position", 2)] = if (prefs!!.getBoolean(
                        "fileReferencePref", false
                )
        ) getString(R.string.enabled) else getString(R.string.disabled)
        infoEnabledArray[prefs!!.getInt("notes_file_name_position", 3)] = if (prefs!!.getBoolean(
                        "fileNotesPref", true
                )
        ) getString(R.string.enabled) else getString(R.string.disabled)
        infoEnabledArray[prefs!!.getInt("direction_file_name_position", 4)] = if (prefs!!.getBoolean(
                        "fileDirectionPref", false
                )
        ) getString(R.string.enabled) else getString(R.string.disabled)
        infoEnabledArray[prefs!!.getInt("altitude_file_name_position", 5)] = if (prefs!!.getBoolean(
                        "fileAltitudePref", false
                )
        ) getString(R.string.enabled) else getString(R.string.disabled)
        // As in reset, the coordinates/accuracy row counts as enabled when either of its two
        // preferences is true.
        infoEnabledArray[prefs!!.getInt(
                "coordinates_accuracy_file_name_position", 6
        )] = if (prefs!!.getBoolean("fileCoordinatesPref", false) || prefs!!.getBoolean(
                        "fileAccuracyPref", false
                )
        ) getString(R.string.enabled) else getString(R.string.disabled)
        infoEnabledArray[prefs!!.getInt("date_time_file_name_position", 7)] = if (prefs!!.getBoolean(
                        "fileDateTimePref", true
                )
        ) getString(R.string.enabled) else getString(R.string.disabled)
        // Copies the states into enabledList in row order; the !! again relies on each of the
        // eight slots being filled.
        enabledList = ArrayList()
        (enabledList as ArrayList<String>).add(infoEnabledArray[0]!!)
        (enabledList as ArrayList<String>).add(infoEnabledArray[1]!!)
        (enabledList as ArrayList<String>).add(infoEnabledArray[2]!!)
        (enabledList as ArrayList<String>).add(infoEnabledArray[3]!!)
        (enabledList as ArrayList<String>).add(infoEnabledArray[4]!!)
        (enabledList as ArrayList<String>).add(infoEnabledArray[5]!!)
        (enabledList as ArrayList<String>).add(infoEnabledArray[6]!!)
        (enabledList as ArrayList<String>).add(infoEnabledArray[7]!!)
        // The adapter receives the aligned labels and states together with the localized enabled
        // and disabled strings.
        recyclerAdapter = OrderItemAdapter(
                requireContext(),
                infoList,
                enabledList,
                requireContext().resources.getString(R.string.enabled),
                requireContext().resources.getString(R.string.disabled)
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = recyclerAdapter
        // Draws a vertical divider between rows.
        val dividerItemDecoration = DividerItemDecoration(
                requireContext(), DividerItemDecoration.VERTICAL
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(dividerItemDecoration)
        // Attaching the helper is what makes onMove run while the user drags rows.
        ItemTouchHelper(itemTouchCallback).attachToRecyclerView(
                requireView().findViewById(R.id.recycler_view))
    }
}
