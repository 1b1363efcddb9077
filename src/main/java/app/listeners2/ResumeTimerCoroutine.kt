package app.listeners2

import androidx.fragment.app.FragmentActivity
import app.listeners.AppState
import com.dratara.survey.cam.fragments.CameraFragment
import ge.b0_2
import kotlinx.coroutines.withContext

suspend fun ResumeTimerCoroutine(fragment: CameraFragment) {

    withContext(b0_2.a) {}

    // The update needs an attached fragment and a ready preview. Captions are refreshed either
    // way.
    if (fragment.isAdded && fragment.isPreviewReady) {
        AppState.updater.update(fragment.requireContext() as FragmentActivity)
    }
    fragment.updateCaptionLines()
}
