/*
 * Resets the interface, then schedules on the shared timer the intro at 1200 ms unless
 * showShowCaseIntro is false, and, when a project is saved, rose field styling at 1200 ms and
 * default styling at 2700 ms.
 */
package app.listeners2

import core.AppState
import com.dratara.survey.cam.ui.fragment.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun reinsertProjectName(fragment: CameraFragment) {
    withContext(Dispatchers.Main) {
    }
    fragment.resetInterface()
    if (fragment.prefs.getBoolean("showShowCaseIntro", true)) {
        AppState.timer.schedule(ShowIntroTimerTask(fragment), 1200)
    }

    if (fragment.prefs.getString("project", "").toString() != "") {
        AppState.timer.schedule(StyleRoseTimerTask(fragment), 1200)
        AppState.timer.schedule(StyleDefaultTimerTask(fragment), 2700)
    }
}
