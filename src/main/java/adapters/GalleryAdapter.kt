/*
 * Turns flat gallery rows into the list shown by a RecyclerView grid, with a header view type and
 * a photo view type. submit regroups the photos under their headers and sorts each group before
 * handing the list to ListAdapter, which diffs it through itemDiff. The span size provider, once
 * set, gives each item's span and the column count that decides which tile option is used.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import callbacks.GalleryItemCallback
import com.bumptech.glide.Glide
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.viewmodel.GalleryItem
import common.GalleryDefaults
import fragments.GalleryItemListener
import fragments.GallerySpanSizeProvider
import fragments.TileOptions
import options.GalleryTab

/**
 * The gallery grid: group headers (unless headerRes is NONE) and photo tiles, a tick on the picked
 * ones. A tap on a photo goes to clickListener, a tap on a header to selectionListener. Tiles are
 * drawn as gridRes in a grid of several columns and as listRes in a single column.
 */
class GalleryAdapter(
    private val defaultSortMode: GalleryTab,
    private val clickListener: GalleryItemListener,
    private val selectionListener: GalleryItemListener,
    itemDiff: GalleryItemCallback,
    private val headerRes: GalleryDefaults,
    private val gridRes: TileOptions,
    private val listRes: TileOptions
) : ListAdapter<GalleryItem, RecyclerView.ViewHolder>(itemDiff) {

    /**
     * Null until setSpanSizeProvider is called. Until then every span is 1 and, with columns taken
     * as 1, photos use listRes.
     */
    private var spanSizeProvider: GallerySpanSizeProvider? = null

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view)

    class PhotoHolder(view: View) : RecyclerView.ViewHolder(view)

    fun setSpanSizeProvider(provider: GallerySpanSizeProvider) {
        spanSizeProvider = provider
    }

    fun spanSize(position: Int): Int = spanSizeProvider?.spanSize(getItem(position)) ?: 1

    /** Shows the rows, the photos of each group in the sort mode's order. */
    fun submit(rows: List<GalleryItem>) {
        // Example: rows H1, P1, P2, H2, P3 become H1, then P1 and P2 sorted, then H2, P3. With
        // headerRes NONE the result is P1 and P2 sorted, then P3.
        val shown = ArrayList<GalleryItem>()
        var group = ArrayList<GalleryItem.Photo>()
        fun endGroup() {
            when (defaultSortMode) {
                // In DATE mode the group is added newest date first.
                GalleryTab.DATE -> shown.addAll(group.sortedByDescending { it.photo.item.date })
            }
            group = ArrayList()
        }
        for (row in rows) {
            when (row) {
                is GalleryItem.Header -> {
                    // A header closes the group before it, so photos never move across headers.
                    endGroup()
                    if (headerRes != GalleryDefaults.NONE) shown.add(row)
                }
                is GalleryItem.Photo -> group.add(row)
            }
        }
        // Flushes the photos that follow the last header.
        endGroup()
        submitList(shown)
    }

    /**
     * 0 is a header and 1 is a photo; onCreateViewHolder inflates according to these values.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position) is GalleryItem.Header) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            HeaderHolder(inflater.inflate(R.layout.item_gallery_header, parent, false))
        } else {
            PhotoHolder(inflater.inflate(R.layout.item_gallery_photo, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is GalleryItem.Header -> {
                val title = holder.itemView.findViewById<TextView>(R.id.gallery_header_title)!!
                // An empty title is shown as the gallery_no_value text.
                title.text = item.title.ifEmpty { holder.itemView.context.getString(R.string.gallery_no_value) }
                holder.itemView.setOnClickListener { selectionListener.onItem(item) }
            }
            is GalleryItem.Photo -> {
                val image = holder.itemView.findViewById<ImageView>(R.id.gallery_photo_image)!!
                // More than one column selects gridRes; for example 3 columns gives gridRes, while
                // 1 column or no provider gives listRes.
                val tile = if ((spanSizeProvider?.columns ?: 1) > 1) gridRes else listRes
                // SQUARE tiles crop the photo to fill the view; any other option fits the whole
                // photo inside it.
                image.scaleType = if (tile == TileOptions.SQUARE) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
                image.contentDescription = item.photo.item.name
                Glide.with(image).load(item.photo.uri).into(image)
                // Set in both directions because a recycled holder may still show the tick of the
                // photo it bound before.
                holder.itemView.findViewById<View>(R.id.gallery_photo_check)!!.visibility =
                    if (item.selected) View.VISIBLE else View.GONE
                // The listener is set again on every bind so that a reused holder reports its
                // current item.
                holder.itemView.setOnClickListener { clickListener.onItem(item) }
            }
        }
    }
}
