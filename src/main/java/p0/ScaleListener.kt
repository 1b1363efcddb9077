package p0

import android.view.ScaleGestureDetector
import com.dratara.survey.cam.ui.fragment.CameraFragment

/**
 * Pinch zoom on the camera preview: the camera's zoom ratio follows the pinch, within the range
 * that the camera reports.
 */
class ScaleListener(private val fragment: CameraFragment) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val camera = fragment.camera ?: return false
        val zoomState = camera.cameraInfo.zoomState.value ?: return false
        val ratio = (zoomState.zoomRatio * detector.scaleFactor)
            .coerceIn(zoomState.minZoomRatio, zoomState.maxZoomRatio)
        camera.cameraControl.setZoomRatio(ratio)
        return true
    }
}
