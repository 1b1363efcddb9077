/*
 * A timer task that, when the timer fires, launches on the main thread through MainScope and shows
 * a showcase overlay with the intro text, circling the interface start button, then a long toast
 * asking for a tap. The overlay closes on touch, and its dismissal goes to FragmentCallback.
 */
package app.listeners2

import android.app.Activity
import android.widget.Button
import android.widget.Toast
import core.AppState
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.toptas.fancyshowcase.FancyShowCaseView
import java.util.TimerTask

class ShowIntroTimerTask(private val fragment: CameraFragment) : TimerTask() {

    override fun run() {
        MainScope().launch {
            withContext(Dispatchers.Main) {
            }
            // Fails early when the metrics are not initialized yet
            fragment.displayMetrics
            val interfaceLocation = IntArray(2)
            fragment.container.findViewById<Button>(R.id.interface_start_btn).getLocationInWindow(interfaceLocation)
            // The same dimension shifts both axes from the button's top-left window position and
            // also serves as the radius; if it resolves to 150 px, a button at (100, 400) gives a
            // centre of (250, 550).
            val x = interfaceLocation[0] + fragment.resources.getDimension(R.dimen.fifty_five_dp).toInt()
            val y = interfaceLocation[1] + fragment.resources.getDimension(R.dimen.fifty_five_dp).toInt()
            // The context is cast to Activity, so this throws if the fragment is detached or its
            // context is not an Activity.
            FancyShowCaseView.Builder(fragment.requireContext() as Activity)
                .title(fragment.requireContext().resources.getString(R.string.introduction_intro_text))
                .focusCircleAtPosition(x, y, fragment.resources.getDimension(R.dimen.fifty_five_dp).toInt())
                .closeOnTouch(true).dismissListener(FragmentCallback(fragment)).build().show()
            AppState.scope.showToast(fragment.requireContext(), fragment.resources.getString(R.string.tap_screen), Toast.LENGTH_LONG)
        }
    }
}
