/*
 * Re-syncs the camera fragment with shared AppState on resume. It reloads the photo logo and
 * refreshes controls, preview, logos and labels, then applies a pending interface reset once by
 * clearing AppState.isTracking.
 */
package app.listeners2

import androidx.fragment.app.FragmentActivity
import core.AppState
import com.dratara.survey.cam.ui.fragment.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ResumeCoroutine(fragment: CameraFragment) {

    withContext(Dispatchers.Main) {}

    // reload the logo
    AppState.logoForPhoto = fragment.loadLogo()

    // requireContext throws when the fragment is detached, so the background task restarts only
    // while it is added.
    if (fragment.isAdded) {
        AppState.scope.startBackgroundTask(fragment.requireContext() as FragmentActivity)
    }

    fragment.updateDirectionControls()

    fragment.adjustPreview()

    // load logos upon return
    fragment.refreshLogos()

    CameraFragment.updateTextLabels(fragment)

    if (AppState.isTracking) {
        // apply a pending interface reset
        fragment.resetInterface()
        AppState.isTracking = false
    }
}
