package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.dratara.survey.cam.ui.viewmodel.GalleryItem

/** The same row: the same group header, or the same photo (by uri). */
class GalleryItemCallback : DiffUtil.ItemCallback<GalleryItem>() {
    override fun areItemsTheSame(oldItem: GalleryItem, newItem: GalleryItem): Boolean = when {
        oldItem is GalleryItem.Photo && newItem is GalleryItem.Photo -> oldItem.photo.uri == newItem.photo.uri
        else -> oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: GalleryItem, newItem: GalleryItem): Boolean = oldItem == newItem
}
