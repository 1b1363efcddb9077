package fragments

import com.dratara.survey.cam.ui.viewmodel.GalleryItem

/** A header takes the whole row of a grid of `columns` columns, a photo one cell. */
class GallerySpanSizeProvider(val columns: Int) {
    fun spanSize(item: GalleryItem): Int = if (item is GalleryItem.Header) columns else 1
}
