package parcel

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dratara.survey.cam.utils.dataclass.UriListBundle

/** The Parcel creator of UriListBundle (kind 2): the count, then that many Uris. */
class ParcelCreator<T>(private val kind: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T =
        UriListBundle(List(parcel.readInt()) { parcel.readParcelable<Uri>(Uri::class.java.classLoader)!! }) as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<UriListBundle>(size) as Array<T?>
}
