package hb

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dratara.survey.cam.utils.dataclass.GallerySwipeBundle
import com.dratara.survey.cam.utils.dataclass.GridGalleryBundle
import ib.GalleryTab

/**
 * The Parcelable.Creator of the gallery bundles, by kind: 1 reads a GridGalleryBundle (two flags
 * written as ints), 0 a GallerySwipeBundle.
 */
class GalleryBundleCreator<T>(private val kind: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        1 -> GridGalleryBundle(parcel.readInt() != 0, parcel.readInt() != 0)
        0 -> readSwipeBundle(parcel)
        else -> throw IllegalArgumentException("No gallery bundle of kind $kind")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (kind) {
        1 -> arrayOfNulls<GridGalleryBundle>(size)
        0 -> arrayOfNulls<GallerySwipeBundle>(size)
        else -> throw IllegalArgumentException("No gallery bundle of kind $kind")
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
