package fragments

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.GallerySingleFragment
import com.dratara.survey.cam.ui.viewmodel.GalleryItem
import com.dratara.survey.cam.utils.dataclass.GallerySingleBundle
import gb.GalleryPageFragment

/**
 * Taps on the gallery grid. kind 0: a photo, picked or put back; kind 1: a group header of a tab
 * page, which opens that group on its own (GallerySingleFragment).
 */
class GalleryItemListener(private val fragment: Fragment, private val kind: Int) {
    fun onItem(item: GalleryItem) {
        val viewModel = when (fragment) {
            is GallerySingleFragment -> fragment.galleryViewModel
            else -> (fragment as GalleryPageFragment).galleryViewModel
        }
        when (kind) {
            0 -> viewModel.toggleSelection((item as GalleryItem.Photo).photo)
            else -> {
                val header = item as GalleryItem.Header
                val navController = fragment.findNavController()
                // Only while the gallery is the current destination, so a second tap does nothing.
                if (navController.currentDestination?.id == R.id.galleryFragment) {
                    val bundle = GallerySingleBundle(header.scope, header.title, viewModel.isWatermarked)
                    navController.navigate(R.id.action_galleryFragment_to_gallerySingleFragment, GallerySingleFragmentArgs(bundle).toBundle())
                }
            }
        }
    }
}
