/*
 * Builds the NavDirections the camera screen passes to NavController.navigate; the private
 * constructor leaves only the companion's factories to call. The gallery action carries its
 * GridGalleryBundle in a Bundle, while the home and project-manager actions carry only their
 * action ids, with empty arguments.
 */
package com.dratara.survey.cam.ui.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dratara.survey.cam.R
import com.dratara.survey.cam.utils.dataclass.GridGalleryBundle

/**
 * The navigation actions of the camera screen, written as the Safe Args plugin would generate them
 * from res/xml/nav_graph.xml.
 */
class CameraFragmentDirections private constructor() {
    private data class ActionCameraFragmentToGalleryFragment(
        val gridGalleryBundle: GridGalleryBundle,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_cameraFragment_to_galleryFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key must match the gallery destination's argument name in the graph, or the
            // receiving side finds no value.
            result.putParcelable("gridGalleryBundle", this.gridGalleryBundle)
            return result
        }
    }

    companion object {
        fun actionCameraFragmentToGalleryFragment(gridGalleryBundle: GridGalleryBundle): NavDirections =
            ActionCameraFragmentToGalleryFragment(gridGalleryBundle)

        fun actionCameraFragmentToHomeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_cameraFragment_to_homeFragment)

        fun actionCameraFragmentToProjectManagerFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_cameraFragment_to_projectManagerFragment)
    }
}
