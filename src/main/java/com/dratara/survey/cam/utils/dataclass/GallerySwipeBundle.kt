/*
 * Parcels an optional Uri list, the current Uri, an optional watermark flag and an optional tab.
 * Each nullable field is preceded by a 0 or 1 presence int, and GalleryBundleCreator must read the
 * fields in this same order.
 */
package com.dratara.survey.cam.utils.dataclass

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import hb.GalleryBundleCreator

import ib.GalleryTab

@Keep
data class GallerySwipeBundle(
    val uriList: List<Uri>?,
    val currentUri: Uri,
    val withWatermark: Boolean?,
    val design: GalleryTab?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list is written as flag, size, then each Uri; for two Uris this gives 1, 2, uri,
        // uri.
        if (uriList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(uriList.size)
            for (uri in uriList) {
                parcel.writeParcelable(uri, flags)
            }
        }

        parcel.writeParcelable(currentUri, flags)

        if (withWatermark == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A non-null Boolean takes two ints, for example 1 then 0 for false, so null and false
            // stay distinguishable.
            parcel.writeInt(if (withWatermark) 1 else 0)
        }

        if (design == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The tab is stored by enum constant name, so readers depend on that name staying
            // unchanged.
            parcel.writeString(design.name)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GallerySwipeBundle> by GalleryBundleCreator(0)
}
