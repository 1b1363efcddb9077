/*
 * Refreshes the camera fragment on resume: reloads the logo into AppState, calls the interstitial
 * ad's show while attached, reapplies overlay, watermark and labels, and resets the layout once
 * when tracking was flagged.
 */
package app.cam.tutorial

import androidx.fragment.app.FragmentActivity
import app.gallery.preview.AppState
import com.dratara.survey.cam.fragments.CameraFragment
import kotlinx.coroutines.withContext
import zd.d0_2

internal suspend fun CameraFragment.onResumeCoroutine() {
    // Suspends through the dispatcher once before the fragment is refreshed
    withContext(d0_2.a) {
    }
    AppState.logoForPhoto = loadLogo()
    // isAdded is checked first because requireContext throws when the fragment is detached.
    if (isAdded) {
        AppState.mInterstitialAd.show(requireContext() as FragmentActivity)
    }
    updateDirectionOverlay()
    applyWatermarkStyle()
    updateWatermarkLogo()
    refreshLabels()
    if (AppState.isTracking) {
        resetLayout()
        AppState.isTracking = false
    }
}
