package callback

import android.content.SharedPreferences
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dratara.survey.cam.ui.fragment.FileNameOrderFragment
import com.dratara.survey.cam.ui.fragment.WatermarkOrderFragment
import java.util.Collections

/**
 * Drag-and-drop of the order screens' rows: kind 0 serves FileNameOrderFragment (keys file_name1..8),
 * kind 1 WatermarkOrderFragment (keys watermark1..8). Rows can be dragged in all four directions;
 * swiping is off.
 */
class ItemMoveCallback(private val fragment: Any, private val kind: Int) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0
) {
    // Runs once for each step of a drag, so a long drag saves the order many times, one swap at a
    // time.
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val infoList: MutableList<String>
        val infoListPosition: MutableList<String>
        val enabledList: MutableList<String>
        val prefs: SharedPreferences
        val labelKey: String
        // The fields are read at call time, so after a reset the swap acts on the new lists.
        if (kind == 0) {
            val orderFragment = fragment as FileNameOrderFragment
            infoList = orderFragment.infoList
            infoListPosition = orderFragment.infoListPosition
            enabledList = orderFragment.enabledList
            prefs = orderFragment.prefs
            labelKey = "file_name"
        } else {
            val orderFragment = fragment as WatermarkOrderFragment
            infoList = orderFragment.infoList
            infoListPosition = orderFragment.infoListPosition
            enabledList = orderFragment.enabledList
            prefs = orderFragment.prefs
            labelKey = "watermark"
        }
        // Adapter positions are read before the swap. Moving row 2 onto row 3 swaps index 2 and 3
        // in each list, then reports the move as from 2 to 3.
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // All three lists are swapped with the same indexes so a label, its position key and its
        // enabled state stay on one row.
        Collections.swap(infoList, from, to)
        Collections.swap(infoListPosition, from, to)
        Collections.swap(enabledList, from, to)
        recyclerView.adapter!!.notifyItemMoved(from, to)
        // Every slot is rewritten after each swap, which keeps file_name1..8 (watermark1..8) equal
        // to the rows as shown. This reads indexes 0 to 7, so infoList must hold eight entries.
        for (i in 0..7) {
            prefs.edit().putString(labelKey + (i + 1), infoList[i]).apply()
        }
        // Each position key is stored against its current row index. If the project key moves to
        // row 2, its position becomes 2; onViewCreated rebuilds the order from these values.
        for (i in 0..7) {
            prefs.edit().putInt(infoListPosition[i], i).apply()
        }
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
