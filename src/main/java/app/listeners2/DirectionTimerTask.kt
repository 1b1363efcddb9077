/*
 * Timer task that, on each tick, launches a direction label refresh for the fragment on the main
 * thread.
 */
package app.listeners2

import com.dratara.survey.cam.ui.fragment.CameraFragment
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class DirectionTimerTask(val fragment: CameraFragment) : TimerTask() {
    override fun run() {
        MainScope().launch { DirectionUpdateCoroutine(fragment).run() }
    }
}
