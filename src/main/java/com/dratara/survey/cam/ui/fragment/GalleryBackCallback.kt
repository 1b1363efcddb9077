package com.dratara.survey.cam.ui.fragment

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Back in the gallery screens (kind 4: GalleryFragment, 5: GallerySingleFragment): while photos
 * are picked it stops picking, otherwise it goes back to the previous screen.
 */
class GalleryBackCallback(private val fragment: Fragment, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val viewModel = when (kind) {
            4 -> (fragment as GalleryFragment).galleryViewModel
            else -> (fragment as GallerySingleFragment).galleryViewModel
        }
        if (viewModel.selecting.value || viewModel.selectedItems.isNotEmpty()) {
            viewModel.clearSelection()
        } else {
            fragment.findNavController().navigateUp()
        }
    }
}
