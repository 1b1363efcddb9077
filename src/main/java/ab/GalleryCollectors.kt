package ab

import com.dratara.survey.cam.ui.fragment.GalleryFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlin.coroutines.Continuation

// The coroutines GalleryFragment launches on its view's lifecycle scope.

/**
 * Applies the navigation argument once per view model (watermarked or plain photos, opened to pick
 * photos for a report) and loads the photos.
 */
class GalleryStateCollector(private val fragment: GalleryFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.galleryViewModel
        if (!viewModel.argumentsApplied) {
            viewModel.argumentsApplied = true
            val bundle = fragment.args.gridGalleryBundle
            viewModel.isWatermarked = bundle.showPhotosWithWatermark
            viewModel.selecting.value = bundle.showCreatePdfToolbar
        }
        viewModel.refresh()
    }
}

/** Keeps the search hint in step with the search scope. */
class TabSelectionCollector(
    private val fragment: GalleryFragment,
    private val tabLayout: TabLayout,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.galleryViewModel.searchScope.collect { fragment.updateSearchHint(tabLayout) }
    }
}

/** Loads the other kind of photos when the watermark switch changes. */
class GalleryRefreshCollector(private val fragment: GalleryFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.galleryViewModel.watermarked.drop(1).collect { fragment.galleryViewModel.refresh() }
    }
}

/** Titles the toolbar after the kind of photos shown, while no photos are being picked. */
class GalleryPhotoCollector(
    private val fragment: GalleryFragment,
    private val tabLayout: TabLayout,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.galleryViewModel.watermarked.collect {
            if (!fragment.galleryViewModel.selecting.value) GalleryFragment.configureToolbar(fragment, tabLayout)
        }
    }
}

/** Shows the picking toolbar with the count while photos are picked, the gallery menu otherwise. */
class GallerySelectionCollector(
    private val fragment: GalleryFragment,
    private val tabLayout: TabLayout,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.galleryViewModel
        viewModel.selectedPhotosState.combine(viewModel.selecting) { selected, selecting -> selected.size to selecting }
            .collect { (count, selecting) ->
                if (selecting || count > 0) {
                    GalleryFragment.updateToolbarForSelection(fragment, count)
                } else {
                    GalleryFragment.configureToolbar(fragment, tabLayout)
                }
            }
    }
}
