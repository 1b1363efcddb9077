/*
 * Carries the editor's EditorBundle across navigation: toBundle writes it under the key
 * "editorBundle", and fromBundle reads it back from that same key.
 */
package com.dratara.survey.cam.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dratara.survey.cam.utils.dataclass.EditorBundle

/** The arguments of EditorFragment, as Safe Args would generate them: the photo to edit. */
data class EditorFragmentArgs(val editorBundle: EditorBundle) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putParcelable("editorBundle", editorBundle) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditorFragmentArgs {
            // Set before reading so that the Parcelable EditorBundle is unparceled with this app's
            // class loader.
            bundle.classLoader = EditorFragmentArgs::class.java.classLoader
            require(bundle.containsKey("editorBundle")) {
                "Required argument \"editorBundle\" is missing and does not have an android:defaultValue"
            }
            // A missing key fails at the require above, and a key holding null fails here; both
            // throw IllegalArgumentException.
            val value = bundle.getParcelable<EditorBundle>("editorBundle")
                ?: throw IllegalArgumentException("Argument \"editorBundle\" is marked as non-null but was passed a null value.")
            return EditorFragmentArgs(value)
        }
    }
}
