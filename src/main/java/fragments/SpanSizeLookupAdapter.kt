package fragments

import adapters.GalleryAdapter
import androidx.recyclerview.widget.GridLayoutManager

/** Asks the adapter how many columns the row at a position takes. */
class SpanSizeLookupAdapter(private val adapter: GalleryAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = adapter.spanSize(position)
}
