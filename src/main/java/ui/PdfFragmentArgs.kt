package ui

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dratara.survey.cam.utils.dataclass.UriListBundle

/** The navigation arguments of PdfFragment, as Safe Args would generate them: the photos picked in the gallery. */
data class PdfFragmentArgs(val uriListBundle: UriListBundle) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PdfFragmentArgs {
            bundle.classLoader = PdfFragmentArgs::class.java.classLoader
            require(bundle.containsKey("uriListBundle")) {
                "Required argument \"uriListBundle\" is missing and does not have an android:defaultValue"
            }
            val value = bundle.getParcelable<UriListBundle>("uriListBundle")
                ?: throw IllegalArgumentException("Argument \"uriListBundle\" is marked as non-null but was passed a null value.")
            return PdfFragmentArgs(value)
        }
    }
}
