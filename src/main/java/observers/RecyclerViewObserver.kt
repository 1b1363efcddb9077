package observers

import androidx.recyclerview.widget.RecyclerView

/** Shows a new list (another filter, an added project) from its top. */
class RecyclerViewObserver(private val recyclerView: RecyclerView) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        recyclerView.scrollToPosition(0)
    }
}
