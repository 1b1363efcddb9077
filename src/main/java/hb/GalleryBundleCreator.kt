package hb

import android.os.Parcel
import android.os.Parcelable
import com.dratara.survey.cam.utils.dataclass.GridGalleryBundle

/**
 * The Parcelable.Creator of the gallery bundles, by kind: 1 reads a GridGalleryBundle (two flags
 * written as ints). Kind 0, GallerySwipeBundle's, comes with the swipe gallery.
 */
class GalleryBundleCreator<T>(private val kind: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        1 -> GridGalleryBundle(parcel.readInt() != 0, parcel.readInt() != 0)
        else -> throw IllegalArgumentException("No gallery bundle of kind $kind")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (kind) {
        1 -> arrayOfNulls<GridGalleryBundle>(size)
        else -> throw IllegalArgumentException("No gallery bundle of kind $kind")
    } as Array<T?>
}
