/*
 * Copies every query of the gallery search field into the searchQuery of the fragment's view
 * model, on submit and on each change.
 */
package ab

import androidx.appcompat.widget.SearchView
import com.dratara.survey.cam.ui.fragment.GalleryFragment
import com.dratara.survey.cam.ui.fragment.GallerySingleFragment

/** The gallery search field: the query filters the photos as it is typed. kind 0: GalleryFragment, 1: GallerySingleFragment. */
class GallerySearchQueryListener(private val fragment: Any, private val kind: Int) : SearchView.OnQueryTextListener {
    private fun search(query: String) {
        // Any kind other than 0 is treated as GallerySingleFragment; a fragment of the other type
        // throws ClassCastException.
        val viewModel = when (kind) {
            0 -> (fragment as GalleryFragment).galleryViewModel
            else -> (fragment as GallerySingleFragment).galleryViewModel
        }
        viewModel.searchQuery.value = query
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        search(query)
        // False lets the SearchView carry out its default submit action.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        search(newText)
        // True marks the change as handled.
        return true
    }
}
