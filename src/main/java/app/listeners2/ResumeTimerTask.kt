/*
 * A TimerTask whose run, called on the timer's thread, hands ResumeTimerCoroutine to a new
 * main-thread scope without waiting.
 */
package app.listeners2

import com.dratara.survey.cam.ui.fragment.CameraFragment
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ResumeTimerTask(val fragment: CameraFragment) : TimerTask() {

    override fun run() {
        MainScope().launch { ResumeTimerCoroutine(fragment) }
    }
}
