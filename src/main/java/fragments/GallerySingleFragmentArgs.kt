package fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dratara.survey.cam.utils.dataclass.GallerySingleBundle

/** The navigation arguments of GallerySingleFragment, as Safe Args would generate them. */
data class GallerySingleFragmentArgs(val gallerySingleBundle: GallerySingleBundle) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putParcelable("gallerySingleBundle", gallerySingleBundle) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GallerySingleFragmentArgs {
            bundle.classLoader = GallerySingleFragmentArgs::class.java.classLoader
            require(bundle.containsKey("gallerySingleBundle")) {
                "Required argument \"gallerySingleBundle\" is missing and does not have an android:defaultValue"
            }
            val value = bundle.getParcelable<GallerySingleBundle>("gallerySingleBundle")
                ?: throw IllegalArgumentException("Argument \"gallerySingleBundle\" is marked as non-null but was passed a null value.")
            return GallerySingleFragmentArgs(value)
        }
    }
}
