/*
 * Lets the user reorder the eight photo watermark rows by dragging, and saves that order to the
 * "surveycam" shared preferences. onViewCreated rebuilds three parallel lists from stored
 * preferences, all indexed by on-screen row: the label shown, the name of the preference key that
 * stores that row's index, and an enabled or disabled label. A RowAdapter displays the lists. Each
 * drag in the ItemTouchHelper callback swaps the same two slots in all three lists, then rewrites
 * every label key and every index key, so the stored order follows the screen after each move. The
 * reset menu item replaces the three lists with one of two fixed orders, attaches a fresh adapter
 * and writes the same preferences.
 */
package com.dratara.survey.cam.fragments

import settings.SettingChecker
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import ui.RowAdapter
import java.util.Collections

internal class WatermarkOrderFragment : Fragment() {

    /**
     * Opened in onCreate, before onViewCreated or any drag reads it. It holds the label strings
     * under watermark1 to watermark8 and one integer row index per watermark key.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Replaced on every reset by a new instance built over the new lists.
     */
    private lateinit var recyclerAdapter: RowAdapter
    /**
     * Row labels in screen order; index i is saved as watermark(i+1), so row 0 goes to watermark1.
     */
    lateinit var infoList: MutableList<String>
    /**
     * Preference key names in screen order, such as company_watermark_position; the key at index i
     * stores the integer i. Must stay aligned with infoList and enabledList.
     */
    lateinit var infoListPosition: MutableList<String>
    /**
     * Enabled or disabled label for each row in screen order, derived from the photo*Pref
     * switches; shown by the adapter but not written back to preferences here.
     */
    lateinit var enabledList: MutableList<String>

    // Rows can be dragged in all four directions; swiping is disabled
    private val itemTouchCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or
                ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0
    ) {
        // Called while a row is dragged over another. All three lists are swapped at the same two
        // positions, so each row's label, key name and enabled state stay together. The fields are
        // read at call time, so after a reset the swap acts on the new lists.
        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // get the viewHolder's and target's positions in your adapter data, swap them
            Collections.swap(infoList, viewHolder.position, target.position)
            Collections.swap(infoListPosition, viewHolder.position, target.position)
            Collections.swap(enabledList, viewHolder.position, target.position)

            // and notify the adapter that the item has moved
            val adapter = recyclerView.adapter!!
            // Tells RecyclerView to move the row views to match the data already swapped above.
            adapter.notifyItemMoved(viewHolder.position, target.position)

            // Every label is rewritten, not just the two that moved, so watermark1 to watermark8
            // mirror infoList exactly; each apply() uses its own editor and commits
            // asynchronously. Indexes 0 to 7 are read, so the list must hold eight rows here.
            prefs.edit().putString("watermark1", infoList[0]).apply()
            prefs.edit().putString("watermark2", infoList[1]).apply()
            prefs.edit().putString("watermark3", infoList[2]).apply()
            prefs.edit().putString("watermark4", infoList[3]).apply()
            prefs.edit().putString("watermark5", infoList[4]).apply()
            prefs.edit().putString("watermark6", infoList[5]).apply()
            prefs.edit().putString("watermark7", infoList[6]).apply()
            prefs.edit().putString("watermark8", infoList[7]).apply()

            // Store each key's new row index. Example: dragging company (row 0) onto project (row
            // 1) leaves infoListPosition[0] = project_watermark_position and [1] =
            // company_watermark_position, so project is saved as 0 and company as 1; onViewCreated
            // later places each key back in these slots.
            prefs.edit().putInt(infoListPosition[0], 0).apply()
            prefs.edit().putInt(infoListPosition[1], 1).apply()
            prefs.edit().putInt(infoListPosition[2], 2).apply()
            prefs.edit().putInt(infoListPosition[3], 3).apply()
            prefs.edit().putInt(infoListPosition[4], 4).apply()
            prefs.edit().putInt(infoListPosition[5], 5).apply()
            prefs.edit().putInt(infoListPosition[6], 6).apply()
            prefs.edit().putInt(infoListPosition[7], 7).apply()
            return false
        }

        // Required by SimpleCallback; swiping is not triggered because the swipe directions passed
        // above are 0.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preferences are opened here, not in onViewCreated, because the drag callback and the
        // menu handler also use them.
        prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        // Without this the reset item from R.menu.reset would not be added to the action bar.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Adds the reset item whose click is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.reset, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only inflates the layout; the list is wired up in onViewCreated, where requireView() returns
     * this view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_watermark_order, container, false)
    }

    /**
     * Runs every time this screen comes back to the foreground, so the shared action bar shows
     * this screen's title and drag-hint subtitle.
     */
    override fun onResume() {
        super.onResume()

        // The host must be SettingsActivity, otherwise this cast throws ClassCastException.
        val abSettings: ActionBar? = (activity as SettingsActivity).supportActionBar
        if (abSettings != null) {
            val title = getString(R.string.watermark_order)
            abSettings.title = title
        }
        val abWatermark: ActionBar? = (activity as SettingsActivity).supportActionBar
        if (abWatermark != null) {
            val title = getString(R.string.drag_drop_order)
            abWatermark.subtitle = title
        }
    }

    /**
     * Builds the three row lists from preferences, then attaches the adapter, divider and drag
     * helper. It runs again whenever the view is recreated, so the state always comes back from
     * storage.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Labels come from watermark1 to watermark8 in slot order. The defaults give the standard
        // order: company, project, reference, notes, date/time, coordinates, altitude, address.
        // They are used until a move or reset stores values.
        infoList = ArrayList()
        infoList.add(prefs.getString("watermark1", requireContext().resources.getString(R.string.company_name))!!)
        infoList.add(prefs.getString("watermark2", requireContext().resources.getString(R.string.project_name))!!)
        // The third default depends on which reference style is on, checked in this order:
        // referencePref (default true), chainagePref, alphanumericPref. A stored watermark3 takes
        // precedence over any of them. If all three switches are false, nothing is added for this
        // slot.
        if (prefs.getBoolean("referencePref", true))
            infoList.add(
                prefs.getString(
                    "watermark3",
                    resources.getStringArray(R.array.reference_array)[0]
                )!!
            )
        else if (prefs.getBoolean("chainagePref", false))
            infoList.add(prefs.getString("watermark3", resources.getStringArray(R.array.reference_array)[1])!!)
        else if (prefs.getBoolean("alphanumericPref", false))
            infoList.add(
                prefs.getString(
                    "watermark3",
                    resources.getStringArray(R.array.reference_array)[2]
                )!!
            )
        infoList.add(prefs.getString("watermark4", requireContext().resources.getString(R.string.notes))!!)
        infoList.add(prefs.getString("watermark5", requireContext().resources.getString(R.string.date_time))!!)
        infoList.add(
            prefs.getString(
                "watermark6",
                requireContext().resources.getString(R.string.coordinates_accuracy)
            )!!
        )
        infoList.add(prefs.getString("watermark7", requireContext().resources.getString(R.string.altitude))!!)
        infoList.add(prefs.getString("watermark8", requireContext().resources.getString(R.string.address))!!)
        // Inverts the stored key-to-index mapping into index-to-key. Each key's default equals its
        // slot in the standard order, so with nothing stored the result is company, project,
        // reference and so on up to address. The stored indices must be a permutation of 0 to 7:
        // an index outside that range throws ArrayIndexOutOfBoundsException, and two keys sharing
        // an index leave a slot null, which the !! below turns into a NullPointerException.
        val position = arrayOfNulls<String>(8)
        position[prefs.getInt("company_watermark_position", 0)] = "company_watermark_position"
        position[prefs.getInt("project_watermark_position", 1)] = "project_watermark_position"
        position[prefs.getInt("reference_watermark_position", 2)] = "reference_watermark_position"
        position[prefs.getInt("notes_watermark_position", 3)] = "notes_watermark_position"
        position[prefs.getInt("date_time_watermark_position", 4)] = "date_time_watermark_position"
        position[prefs.getInt("coordinates_accuracy_watermark_position", 5)] =
            "coordinates_accuracy_watermark_position"
        position[prefs.getInt("altitude_watermark_position", 6)] = "altitude_watermark_position"
        position[prefs.getInt("address_watermark_position", 7)] = "address_watermark_position"
        infoListPosition = ArrayList()
        // Copied into a mutable list so the drag callback can swap entries.
        infoListPosition.add(position[0]!!)
        infoListPosition.add(position[1]!!)
        infoListPosition.add(position[2]!!)
        infoListPosition.add(position[3]!!)
        infoListPosition.add(position[4]!!)
        infoListPosition.add(position[5]!!)
        infoListPosition.add(position[6]!!)
        infoListPosition.add(position[7]!!)
        // Enabled labels are placed by the same stored indices, so each row's state lines up with
        // its key. By default, reference and altitude start disabled and the rest start enabled.
        val boolean = arrayOfNulls<String>(8)
        boolean[prefs.getInt("company_watermark_position", 0)] =
            if (prefs.getBoolean(
                    "photoCompanyPref",
                    true
                )
            ) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(R.string.disabled)
        boolean[prefs.getInt("project_watermark_position", 1)] =
            if (prefs.getBoolean(
                    "photoProjectPref",
                    true
                )
            ) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(R.string.disabled)
        boolean[prefs.getInt("reference_watermark_position", 2)] =
            if (prefs.getBoolean(
                    "photoReferencePref",
                    false
                )
            ) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(R.string.disabled)
        boolean[prefs.getInt("notes_watermark_position", 3)] =
            if (prefs.getBoolean(
                    "photoNotesPref",
                    true
                )
            ) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(R.string.disabled)
        boolean[prefs.getInt("date_time_watermark_position", 4)] =
            if (prefs.getBoolean(
                    "photoDateTimePref",
                    true
                )
            ) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(R.string.disabled)
        // The combined coordinates and accuracy row is disabled only when both switches are off.
        // Example: photoCoordinatesPref false and photoAccuracyPref true gives enabled; both false
        // gives disabled.
        boolean[prefs.getInt("coordinates_accuracy_watermark_position", 5)] =
            if (!prefs.getBoolean("photoCoordinatesPref", true) && !prefs.getBoolean(
                    "photoAccuracyPref",
                    false
                )
            ) requireContext().resources.getString(R.string.disabled) else requireContext().resources.getString(R.string.enabled)
        boolean[prefs.getInt("altitude_watermark_position", 6)] =
            if (prefs.getBoolean(
                    "photoAltitudePref",
                    false
                )
            ) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(R.string.disabled)
        boolean[prefs.getInt("address_watermark_position", 7)] =
            if (prefs.getBoolean(
                    "photoAddressPref",
                    true
                )
            ) requireContext().resources.getString(R.string.enabled) else requireContext().resources.getString(R.string.disabled)
        enabledList = ArrayList()
        // Same slot order as infoListPosition; a null slot here throws for the same reasons.
        enabledList.also { it.add(boolean[0]!!) }.also { it.add(boolean[1]!!) }.also { it.add(boolean[2]!!) }
            .also { it.add(boolean[3]!!) }.also { it.add(boolean[4]!!) }.also { it.add(boolean[5]!!) }
            .also { it.add(boolean[6]!!) }.add(boolean[7]!!)
        // Receives the same list objects that the drag callback swaps, together with the two
        // localized state labels.
        recyclerAdapter = RowAdapter(
            requireContext(),
            infoList,
            enabledList,
            requireContext().resources.getString(R.string.enabled),
            requireContext().resources.getString(R.string.disabled)
        )
        // The cast fails if recycler_view in fragment_watermark_order is not a RecyclerView.
        val myView: View = requireView().findViewById(R.id.recycler_view)
        val recyclerView: RecyclerView = myView as RecyclerView
        recyclerView.adapter = recyclerAdapter

        // Draws a divider between the vertically stacked rows.
        val dividerItemDecoration = DividerItemDecoration(requireContext(), LinearLayout.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(dividerItemDecoration)

        // call attachToRecyclerView method to connect
        // ItemTouchHelper with your RecyclerView
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        // Enables the long-press drag handled by itemTouchCallback.
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.recycler_view))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handles Up and reset; every branch returns false.
        return when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                // Pops this screen within the navigation graph hosted in settings_fragment_view.
                requireActivity().findNavController(R.id.settings_fragment_view).navigateUp()
                false
            }
            // Reset picks one of two default orders, based on two SettingChecker.checkEquals
            // results for the watermark_position setting. When both results are false, the
            // reversed order below (address first, company last) is applied; otherwise the else
            // branch restores the standard order.
            R.id.reset -> if (!SettingChecker.checkEquals("watermark_position", "watermark_bottom_left", "watermark_bottom_left") && !SettingChecker.checkEquals("watermark_position", "watermark_bottom_left", "watermark_bottom_right")) {
                Toast.makeText(
                    requireContext(),
                    requireContext().resources.getString(R.string.reset_preferences),
                    Toast.LENGTH_SHORT
                ).show()
                // New list objects replace the old ones. The adapter built below receives them,
                // and the drag callback reaches them through the fields.
                infoList = ArrayList<String>()
                infoList.also {
                    it.add(requireContext().resources.getString(R.string.address))
                }.also {
                    it.add(requireContext().resources.getString(R.string.altitude))
                }.also {
                    it.add(requireContext().resources.getString(R.string.coordinates_accuracy))
                }.also {
                    it.add(requireContext().resources.getString(R.string.date_time))
                }.add(requireContext().resources.getString(R.string.notes))
                // Same reference-style precedence as in onViewCreated, placing the reference label
                // sixth (index 5) in this reversed order.
                if (prefs.getBoolean("referencePref", true))
                    infoList.add(resources.getStringArray(R.array.reference_array)[0])
                else if (prefs.getBoolean("chainagePref", false))
                    infoList.add(resources.getStringArray(R.array.reference_array)[1])
                else if (prefs.getBoolean("alphanumericPref", false))
                    infoList.add(resources.getStringArray(R.array.reference_array)[2])
                infoList = infoList.also { it.add(requireContext().resources.getString(R.string.project_name)) }
                    .also { it.add(requireContext().resources.getString(R.string.company_name)) }
                // Key names in the same reversed order, so infoListPosition[i] still names the row
                // at infoList[i].
                infoListPosition = ArrayList()
                infoListPosition.add("address_watermark_position")
                infoListPosition.also { it.add("altitude_watermark_position") }
                    .also { it.add("coordinates_accuracy_watermark_position") }
                    .also { it.add("date_time_watermark_position") }
                    .also { it.add("notes_watermark_position") }
                    .also { it.add("reference_watermark_position") }
                    .also { it.add("project_watermark_position") }
                    .add("company_watermark_position")
                // Enabled labels are set slot by slot in reversed order, company at 7 down to
                // address at 0, matching the key list above.
                val booleanReset = arrayOfNulls<String>(8)
                booleanReset[7] =
                    if (prefs.getBoolean("photoCompanyPref", true)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(R.string.disabled)
                booleanReset[6] =
                    if (prefs.getBoolean("photoProjectPref", true)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(R.string.disabled)
                booleanReset[5] =
                    if (prefs.getBoolean("photoReferencePref", false)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(R.string.disabled)
                booleanReset[4] =
                    if (prefs.getBoolean("photoNotesPref", true)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(R.string.disabled)
                booleanReset[3] =
                    if (prefs.getBoolean("photoDateTimePref", true)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(R.string.disabled)
                // The coordinates and accuracy row sits at index 2 in this order; it is disabled
                // only when both switches are off.
                booleanReset[2] =
                    if (!prefs.getBoolean("photoCoordinatesPref", true) && !prefs.getBoolean(
                            "photoAccuracyPref",
                            false
                        )
                    ) requireContext().resources.getString(
                        R.string.disabled
                    ) else requireContext().resources.getString(R.string.enabled)
                booleanReset[1] =
                    if (prefs.getBoolean("photoAltitudePref", false)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(R.string.disabled)
                booleanReset[0] =
                    if (prefs.getBoolean("photoAddressPref", true)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(
                        R.string.disabled
                    )
                enabledList = ArrayList()
                enabledList.also { it.add(booleanReset[0]!!) }.also { it.add(booleanReset[1]!!) }
                    .also { it.add(booleanReset[2]!!) }
                    .also { it.add(booleanReset[3]!!) }
                    .also { it.add(booleanReset[4]!!) }
                    .also { it.add(booleanReset[5]!!) }
                    .also { it.add(booleanReset[6]!!) }
                    .add(booleanReset[7]!!)
                // A new adapter is attached instead of notifying the old one, because the lists
                // were replaced.
                recyclerAdapter = RowAdapter(
                    requireContext(),
                    infoList,
                    enabledList,
                    requireContext().resources.getString(R.string.enabled),
                    requireContext().resources.getString(R.string.disabled)
                )
                val myView: View = requireView().findViewById(R.id.recycler_view)
                val recyclerView: RecyclerView = myView as RecyclerView
                recyclerView.adapter = recyclerAdapter
                // Saves the reset labels in slot order, as onMove does, so a later onViewCreated
                // rebuilds the same screen.
                prefs.edit().putString("watermark1", infoList[0]).apply()
                prefs.edit().putString("watermark2", infoList[1]).apply()
                prefs.edit().putString("watermark3", infoList[2]).apply()
                prefs.edit().putString("watermark4", infoList[3]).apply()
                prefs.edit().putString("watermark5", infoList[4]).apply()
                prefs.edit().putString("watermark6", infoList[5]).apply()
                prefs.edit().putString("watermark7", infoList[6]).apply()
                prefs.edit().putString("watermark8", infoList[7]).apply()
                // Reversed indices, consistent with infoListPosition: company 7 down to address 0.
                // Example: address_watermark_position = 0 puts address in slot 0 when
                // onViewCreated inverts the mapping.
                prefs.edit().putInt("company_watermark_position", 7).apply()
                prefs.edit().putInt("project_watermark_position", 6).apply()
                prefs.edit().putInt("reference_watermark_position", 5).apply()
                prefs.edit().putInt("notes_watermark_position", 4).apply()
                prefs.edit().putInt("date_time_watermark_position", 3).apply()
                prefs.edit().putInt("coordinates_accuracy_watermark_position", 2).apply()
                prefs.edit().putInt("altitude_watermark_position", 1).apply()
                prefs.edit().putInt("address_watermark_position", 0).apply()
                false
            } else {
                // Standard order, the same as the defaults used in onViewCreated.
                Toast.makeText(
                    requireContext(),
                    requireContext().resources.getString(R.string.reset_preferences),
                    Toast.LENGTH_SHORT
                ).show()
                infoList = ArrayList<String>()
                infoList = infoList.also { it.add(requireContext().resources.getString(R.string.company_name)) }
                    .also { it.add(requireContext().resources.getString(R.string.project_name)) }
                // Same reference-style precedence as above; here the reference label is third, at
                // index 2.
                if (prefs.getBoolean("referencePref", true))
                    infoList.add(resources.getStringArray(R.array.reference_array)[0])
                else if (prefs.getBoolean("chainagePref", false))
                    infoList.add(resources.getStringArray(R.array.reference_array)[1])
                else if (prefs.getBoolean("alphanumericPref", false))
                    infoList.add(resources.getStringArray(R.array.reference_array)[2])
                infoList.also {
                    it.add(requireContext().resources.getString(R.string.notes))
                }.also {
                    it.add(requireContext().resources.getString(R.string.date_time))
                }.also {
                    it.add(requireContext().resources.getString(R.string.coordinates_accuracy))
                }.also {
                    it.add(requireContext().resources.getString(R.string.altitude))
                }.add(requireContext().resources.getString(R.string.address))
                // Key names in the standard order, aligned with the labels just built.
                infoListPosition = ArrayList()
                infoListPosition.add("company_watermark_position")
                infoListPosition.also { it.add("project_watermark_position") }
                    .also { it.add("reference_watermark_position") }
                    .also { it.add("notes_watermark_position") }
                    .also { it.add("date_time_watermark_position") }
                    .also { it.add("coordinates_accuracy_watermark_position") }
                    .also { it.add("altitude_watermark_position") }
                    .add("address_watermark_position")
                // Each state sits in its standard-order slot: company at 0 through address at 7.
                val booleanReset = arrayOfNulls<String>(8)
                booleanReset[0] =
                    if (prefs.getBoolean("photoCompanyPref", true)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(R.string.disabled)
                booleanReset[1] =
                    if (prefs.getBoolean("photoProjectPref", true)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(R.string.disabled)
                booleanReset[2] =
                    if (prefs.getBoolean("photoReferencePref", false)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(R.string.disabled)
                booleanReset[3] =
                    if (prefs.getBoolean("photoNotesPref", true)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(R.string.disabled)
                booleanReset[4] =
                    if (prefs.getBoolean("photoDateTimePref", true)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(R.string.disabled)
                // Combined coordinates and accuracy row at index 5; disabled only when both
                // switches are off.
                booleanReset[5] =
                    if (!prefs.getBoolean("photoCoordinatesPref", true) && !prefs.getBoolean(
                            "photoAccuracyPref",
                            false
                        )
                    ) requireContext().resources.getString(R.string.disabled) else requireContext().resources.getString(
                        R.string.enabled
                    )
                booleanReset[6] =
                    if (prefs.getBoolean("photoAltitudePref", false)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(R.string.disabled)
                booleanReset[7] =
                    if (prefs.getBoolean("photoAddressPref", true)) requireContext().resources.getString(
                        R.string.enabled
                    ) else requireContext().resources.getString(
                        R.string.disabled
                    )
                enabledList = ArrayList()
                enabledList.also { it.add(booleanReset[0]!!) }.also { it.add(booleanReset[1]!!) }
                    .also { it.add(booleanReset[2]!!) }
                    .also { it.add(booleanReset[3]!!) }
                    .also { it.add(booleanReset[4]!!) }
                    .also { it.add(booleanReset[5]!!) }
                    .also { it.add(booleanReset[6]!!) }
                    .add(booleanReset[7]!!)
                // Fresh adapter over the replaced lists, as in the reversed branch.
                recyclerAdapter = RowAdapter(
                    requireContext(),
                    infoList,
                    enabledList,
                    requireContext().resources.getString(R.string.enabled),
                    requireContext().resources.getString(R.string.disabled)
                )
                val myView: View = requireView().findViewById(R.id.recycler_view)
                val recyclerView: RecyclerView = myView as RecyclerView
                recyclerView.adapter = recyclerAdapter
                // Saves the labels so watermark1 to watermark8 match the standard order shown on
                // screen.
                prefs.edit().putString("watermark1", infoList[0]).apply()
                prefs.edit().putString("watermark2", infoList[1]).apply()
                prefs.edit().putString("watermark3", infoList[2]).apply()
                prefs.edit().putString("watermark4", infoList[3]).apply()
                prefs.edit().putString("watermark5", infoList[4]).apply()
                prefs.edit().putString("watermark6", infoList[5]).apply()
                prefs.edit().putString("watermark7", infoList[6]).apply()
                prefs.edit().putString("watermark8", infoList[7]).apply()
                // Identity indices 0 to 7, the same values as the getInt defaults in
                // onViewCreated, so the stored case and the unstored case produce the same layout.
                prefs.edit().putInt("company_watermark_position", 0).apply()
                prefs.edit().putInt("project_watermark_position", 1).apply()
                prefs.edit().putInt("reference_watermark_position", 2).apply()
                prefs.edit().putInt("notes_watermark_position", 3).apply()
                prefs.edit().putInt("date_time_watermark_position", 4).apply()
                prefs.edit().putInt("coordinates_accuracy_watermark_position", 5).apply()
                prefs.edit().putInt("altitude_watermark_position", 6).apply()
                prefs.edit().putInt("address_watermark_position", 7).apply()
                false
            }
            else -> {
                // Other items go to the base handler, but its result is not used; false is
                // returned.
                super.onOptionsItemSelected(item)
                false
            }
        }
    }

    /**
     * Only defers to the base class. The adapter and lists kept in fields outlive the view and are
     * rebuilt in onViewCreated when the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
