/*
 * Lighter resume step: restarts the background task only when the fragment is both attached and
 * active, then refreshes its text labels, without touching logos, preview or controls.
 */
package app.listeners2

import androidx.fragment.app.FragmentActivity
import core.AppState
import com.dratara.survey.cam.ui.fragment.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ResumeTimerCoroutine(fragment: CameraFragment) {

    withContext(Dispatchers.Main) {}

    if (fragment.isAdded && fragment.isActive) {
        AppState.scope.startBackgroundTask(fragment.requireContext() as FragmentActivity)
    }
    CameraFragment.updateTextLabels(fragment)
}
