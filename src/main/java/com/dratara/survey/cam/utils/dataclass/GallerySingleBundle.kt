/*
 * Parcels a search scope, a header string and a watermark flag in a fixed order, which the shared
 * ParcelCreator must read back identically.
 */
package com.dratara.survey.cam.utils.dataclass

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import d8.ParcelCreator

import ib.SearchScope

@Keep
data class GallerySingleBundle(
    val sorting: SearchScope,
    val header: String,
    val withWatermark: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum goes in by constant name, so renaming a constant breaks reading parcels written
        // earlier.
        parcel.writeString(sorting.name)
        parcel.writeString(header)
        parcel.writeInt(if (withWatermark) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GallerySingleBundle> by ParcelCreator(29)
}
