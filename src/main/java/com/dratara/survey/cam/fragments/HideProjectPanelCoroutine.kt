/*
 * Plays the fragment's entry animation on the project panel and then hides it; run changes views,
 * so it must be called from a coroutine on the main thread.
 */
package com.dratara.survey.cam.fragments

import com.dratara.survey.cam.ui.fragment.CameraFragment

import android.view.View
import com.dratara.survey.cam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HideProjectPanelCoroutine(
        //Fragment
        private val fragment: CameraFragment
) {
    suspend fun run() {
        // The empty block only suspends and then resumes on the caller's dispatcher, so the view
        // changes below still run in the caller's context.
        withContext(Dispatchers.Default) { }

        //Animate the project panel
        fragment.container.findViewById<View>(R.id.interface_project).startAnimation(fragment.entryAnimation)

        //Hide the project panel
        fragment.container.findViewById<View>(R.id.interface_project).visibility = View.GONE
    }
}
