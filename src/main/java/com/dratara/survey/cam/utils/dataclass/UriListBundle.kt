/*
 * Writes a list of Uris into a Parcel, the count first and then each Uri in order.
 */
package com.dratara.survey.cam.utils.dataclass

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import parcel.ParcelCreator

@Keep
data class UriListBundle(val uriList: List<Uri>) : Parcelable {

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(uriList.size)
        uriList.forEach { uri ->
            out.writeParcelable(uri, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UriListBundle> = ParcelCreator(2)
    }
}
