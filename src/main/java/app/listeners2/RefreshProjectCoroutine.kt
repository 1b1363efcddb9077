/*
 * Resets the fragment's interface after an empty block on the main dispatcher completes.
 */
package app.listeners2

import com.dratara.survey.cam.ui.fragment.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshProject(fragment: CameraFragment) {
    withContext(Dispatchers.Main) {
    }
    fragment.resetInterface()
}
