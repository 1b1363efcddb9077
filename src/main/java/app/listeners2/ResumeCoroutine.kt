package app.listeners2

import androidx.fragment.app.FragmentActivity
import app.listeners.AppState
import com.dratara.survey.cam.fragments.CameraFragment
import ge.b0_2
import kotlinx.coroutines.withContext

suspend fun ResumeCoroutine(fragment: CameraFragment) {

    withContext(b0_2.a) {}

    // reload the logo
    AppState.logoForPhoto = fragment.loadLogoBitmap()

    // requireContext throws when the fragment is detached, so the update needs isAdded.
    if (fragment.isAdded) {
        AppState.updater.update(fragment.requireContext() as FragmentActivity)
    }

    fragment.applyDirectionOverlay()

    fragment.updateWatermarkLayout()

    // load logos upon return
    fragment.updateLogos()

    fragment.updateCaptionLines()

    if (AppState.interfaceResetPending) {
        // apply a pending interface reset
        fragment.resetInterface()
        // The flag is cleared only after resetInterface returns. If it throws, the reset stays
        // pending.
        AppState.interfaceResetPending = false
    }
}
