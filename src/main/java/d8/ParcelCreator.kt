package d8

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dratara.survey.cam.utils.dataclass.EditorBundle
import com.dratara.survey.cam.utils.dataclass.GallerySingleBundle
import hb.GalleryBundleCreator
import ib.SearchScope

/**
 * The Parcel creators of two navigation arguments, reading the layout their writeToParcel writes:
 * kind 28 EditorBundle, any other kind GallerySingleBundle.
 */
class ParcelCreator<T>(private val kind: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        28 -> {
            val uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!
            // The nested bundle is written inline after a presence int.
            val swipeBundle = if (parcel.readInt() == 0) null else GalleryBundleCreator.readSwipeBundle(parcel)
            EditorBundle(uri, swipeBundle)
        }
        else -> GallerySingleBundle(SearchScope.valueOf(parcel.readString()!!), parcel.readString()!!, parcel.readInt() != 0)
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (kind) {
        28 -> arrayOfNulls<EditorBundle>(size)
        else -> arrayOfNulls<GallerySingleBundle>(size)
    } as Array<T?>
}
