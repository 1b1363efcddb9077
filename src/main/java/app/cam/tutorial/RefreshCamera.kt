package app.cam.tutorial

import com.dratara.survey.cam.fragments.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only resets the layout; no intro or highlight is scheduled.
 */
class RefreshCamera(private val fragment: CameraFragment) {

    suspend fun run() {

        // Passes through the default dispatcher before the layout is reset
        withContext(Dispatchers.Default) {
        }

        fragment.resetLayout()

    }

}
