/*
 * Parcels two display flags as ints for passing between screens. Reading is delegated to
 * GalleryBundleCreator, which must consume them in this order.
 */
package com.dratara.survey.cam.utils.dataclass

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import hb.GalleryBundleCreator

@Keep
data class GridGalleryBundle(
    val showPhotosWithWatermark: Boolean,
    val showCreatePdfToolbar: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each Boolean becomes 1 or 0; with the default, GridGalleryBundle(true) writes 1 then 0.
        parcel.writeInt(if (showPhotosWithWatermark) 1 else 0)
        parcel.writeInt(if (showCreatePdfToolbar) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GridGalleryBundle> by GalleryBundleCreator(1)
}
