package hb

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dratara.survey.cam.utils.dataclass.GallerySwipeBundle
import com.dratara.survey.cam.utils.dataclass.GridGalleryBundle
import ib.GalleryTab

/**
 * The Parcel creators of the gallery's navigation arguments, reading the layout their
 * writeToParcel writes: kind 0 GallerySwipeBundle, any other kind GridGalleryBundle.
 */
class GalleryBundleCreator<T>(private val kind: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        0 -> readSwipeBundle(parcel)
        else -> GridGalleryBundle(parcel.readInt() != 0, parcel.readInt() != 0)
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (kind) {
        0 -> arrayOfNulls<GallerySwipeBundle>(size)
        else -> arrayOfNulls<GridGalleryBundle>(size)
    } as Array<T?>

    companion object {
        /** Each nullable field comes after a presence int (0 = null). */
        @JvmStatic
        fun readSwipeBundle(parcel: Parcel): GallerySwipeBundle {
            val uriList = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!
            }
            val currentUri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!
            val withWatermark = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val design = if (parcel.readInt() == 0) null else GalleryTab.valueOf(parcel.readString()!!)
            return GallerySwipeBundle(uriList, currentUri, withWatermark, design)
        }
    }
}
