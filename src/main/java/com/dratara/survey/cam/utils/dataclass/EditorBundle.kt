/*
 * Carries an image Uri plus an optional GallerySwipeBundle through a Parcel; writing is done here,
 * while reading is delegated to a shared ParcelCreator.
 */
package com.dratara.survey.cam.utils.dataclass

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import d8.ParcelCreator

@Keep
data class EditorBundle(
    val uri: Uri,
    val gallerySwipeBundle: GallerySwipeBundle?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        // A 0 or 1 presence flag precedes the nested bundle, so a reader must check it before
        // reading those fields.
        if (gallerySwipeBundle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            gallerySwipeBundle.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EditorBundle> by ParcelCreator(28)
}
