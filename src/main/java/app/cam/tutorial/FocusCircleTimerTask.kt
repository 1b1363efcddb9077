/*
 * Hides the tap-to-focus circle when this timer task fires at least a second after the fragment's
 * focus time. The view is read from the ObjectRef only when the task runs, so whichever view it
 * holds at that moment is the one hidden.
 */
package app.cam.tutorial

import android.view.View
import android.widget.ImageView
import com.dratara.survey.cam.fragments.CameraFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimerTask
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.support.AppUtils

class FocusCircleTimerTask(
    private val format: SimpleDateFormat,
    private val fragment: CameraFragment,
    private val imageView: ObjectRef<ImageView>
) :
    TimerTask() {
    override fun run() {
        AppUtils.createDefaultConfig().launch {
            val focusTimeInterval = 1000L

            withContext(Dispatchers.Default) {

            }

            //  The current time, taken when the timer fires
            val timeAfterTaped =
                SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS", Locale.getDefault()).format(
                    Date()
                )
            // Parsing back through the supplied format needs it to accept this same pattern; e.g.
            // focus at 10:00:00.200 and firing at 10:00:01.250 differ by 1050 ms, so the circle is
            // hidden.
            val timeAfterTapedDate = format.parse(timeAfterTaped)

            //  Once at least a second lies between the focus time and now, remove the focus circle
            if (Math.abs(fragment.timeFocus1.time - timeAfterTapedDate.time) >= focusTimeInterval) {
                imageView.element.visibility = View.GONE
            }
        }
    }
}
