/*
 * Reads GalleryFragment's one required navigation argument, a GridGalleryBundle under the key
 * gridGalleryBundle, out of a Bundle.
 */
package ab

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dratara.survey.cam.utils.dataclass.GridGalleryBundle

/** The navigation arguments of GalleryFragment, as Safe Args would generate them. */
data class GalleryFragmentArgs(val gridGalleryBundle: GridGalleryBundle) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GalleryFragmentArgs {
            // Set before reading so that the parcelable's class can be found while unparcelling.
            bundle.classLoader = GalleryFragmentArgs::class.java.classLoader
            // A missing key fails here with IllegalArgumentException; a key holding null fails
            // just below.
            require(bundle.containsKey("gridGalleryBundle")) {
                "Required argument \"gridGalleryBundle\" is missing and does not have an android:defaultValue"
            }
            val value = bundle.getParcelable<GridGalleryBundle>("gridGalleryBundle")
                ?: throw IllegalArgumentException("Argument \"gridGalleryBundle\" is marked as non-null but was passed a null value.")
            return GalleryFragmentArgs(value)
        }
    }
}
