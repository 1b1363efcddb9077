/*
 * Handles three kinds of event for either gallery screen: the result of the trash request, the
 * title of each tab and taps on the toolbar menu. Every callback reaches the gallery view model
 * through the viewModel getter, which picks the view model by the fragment's type. Menu actions
 * that differ between the two screens go to the matching fragment method.
 */
package ab

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.GalleryFragment
import com.dratara.survey.cam.ui.fragment.GallerySingleFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ib.GalleryTab

/**
 * The gallery screens' events (GalleryFragment, GallerySingleFragment): the answer to the trash
 * request, the tab titles and the toolbar's menu.
 */
class GalleryEventCallback(private val fragment: Fragment) :
    ActivityResultCallback<ActivityResult>, TabLayoutMediator.TabConfigurationStrategy, Toolbar.OnMenuItemClickListener {

    /**
     * Resolved again on each use. Any fragment that is not a GallerySingleFragment is cast to
     * GalleryFragment, so any other Fragment type throws ClassCastException here.
     */
    private val viewModel
        get() = when (fragment) {
            is GallerySingleFragment -> fragment.galleryViewModel
            else -> (fragment as GalleryFragment).galleryViewModel
        }

    /** The user let the photos go to the trash: nothing is picked any more, and they leave the grid. */
    override fun onActivityResult(result: ActivityResult) {
        // Any result other than RESULT_OK, such as a cancel, leaves the selection and the grid as
        // they were.
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.clearSelection()
            viewModel.refresh()
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragment.getString(
            when (GalleryTab.values()[position]) {
                GalleryTab.COMPANY -> R.string.gallery_tab_company
                GalleryTab.PROJECT -> R.string.gallery_tab_project
                GalleryTab.NOTE -> R.string.gallery_tab_note
            }
        )
    }

    /**
     * Returns true for the four handled ids and false for any other, so the item is left to other
     * handlers.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.switch_photos -> viewModel.isWatermarked = !viewModel.isWatermarked
            // GallerySelectionCollector reacts to selecting becoming true by showing the picking
            // toolbar.
            R.id.pdf -> viewModel.selecting.value = true
            R.id.proceed -> if (fragment is GallerySingleFragment) fragment.navigateWithSelectedUris() else (fragment as GalleryFragment).openSelectedPhotos()
            R.id.trash -> if (fragment is GallerySingleFragment) fragment.requestDeleteSelected() else (fragment as GalleryFragment).requestTrash()
            else -> return false
        }
        return true
    }
}
