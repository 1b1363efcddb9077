package app.listeners2

import android.view.View
import android.widget.ImageView
import com.dratara.survey.cam.ui.fragment.CameraFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Hides the view held in callback once at least a second has passed since fragment.timeFocus1. The
 * holder is read when the task runs.
 */
internal class FocusCircleHideTask(private val format : SimpleDateFormat, private val fragment: CameraFragment, private val callback: Ref.ObjectRef<ImageView>): TimerTask()
{
    override fun run()
    {
        MainScope().launch {
                        withContext(Dispatchers.Main) {}
                        //check the time passed between the tap and now
                        val timeAfterTaped: String = SimpleDateFormat(
                            "dd.MM.yyyy HH:mm:ss.SSS",
                            Locale.getDefault()
                        ).format(
                            Date()
                        ) //format the date
                        //try to parse them to a Date object
                        val dateNow: Date = format.parse(timeAfterTaped)
                        val dateTap: Date = fragment.timeFocus1
                        // For example, a tap at 10:00:00.200 and a run at 10:00:01.150 give 950
                        // ms, so the circle stays. From 10:00:01.200 on, it is hidden.
                        if (abs(dateTap.time - dateNow.time) >= 1000) {//hide the circle once a second has passed since the tap
                            callback.element.visibility = View.GONE
                        }
        }
    }
}
