/*
 * A timer task that, on the main thread through MainScope, gives the project name field the
 * text_background drawable and sets its padding. reinsertProjectName schedules it 1500 ms after
 * the rose styling.
 */
package app.listeners2

import android.widget.EditText
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.TimerTask

class StyleDefaultTimerTask(private val fragment: CameraFragment) : TimerTask() {

    override fun run() {
        MainScope().launch {
            withContext(Dispatchers.Main) {
            }
            fragment.container.findViewById<EditText>(R.id.interface_project_insert).setBackgroundResource(R.drawable.text_background)
            // Padding is set after the background because a new background drawable can replace
            // the view's padding; left is fifteen_dp, right forty_dp, top and bottom zero.
            fragment.container.findViewById<EditText>(R.id.interface_project_insert).setPadding(fragment.resources.getDimension(R.dimen.fifteen_dp).toInt(),
                    0, fragment.resources.getDimension(R.dimen.forty_dp).toInt(), 0)
        }
    }
}
