package app.camera.runnables

import com.dratara.survey.cam.ui.fragment.CameraFragment

/**
 * Posted on the controls' camera_space_text once the camera controls are (re)built or the camera
 * is bound: when they are laid out, it shows the watermark lines on the preview.
 */
class FragmentRunnable(private val fragment: CameraFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (fragment.isAdded) {
            CameraFragment.updateTextLabels(fragment)
        }
    }
}
