package app.listeners2

import com.dratara.survey.cam.ui.fragment.CameraFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine that updateCameraUi launches (CameraFragment$updateCameraUi$2): once the controls
 * are rebuilt, the gallery button shows the newest photo, if the fragment is still added.
 */
class UpdateCameraUiCoroutine(private val fragment: CameraFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.isAdded) {
            CameraFragment.refreshGalleryButton(fragment)
        }
    }
}
