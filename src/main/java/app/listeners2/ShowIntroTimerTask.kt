package app.listeners2

import android.app.Activity
import android.widget.Button
import android.widget.Toast
import app.listeners.AppState
import com.dratara.survey.cam.R
import com.dratara.survey.cam.fragments.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ne.e_2
import java.util.TimerTask

class ShowIntroTimerTask(private val fragment: CameraFragment) : TimerTask() {

    override fun run() {
        // TimerTask runs on the timer's thread, so view work is launched on the main dispatcher.
        MainScope().launch {
            withContext(Dispatchers.Main) {
            }
            // Fails early when the metrics are not initialized yet
            fragment.metrics
            val interfaceLocation = IntArray(2)
            // Gives the button's top-left corner in window coordinates as [x, y].
            fragment.container.findViewById<Button>(R.id.interface_start_btn).getLocationInWindow(interfaceLocation)
            // Both coordinates move by the same dimension from that corner.
            val x = interfaceLocation[0] + fragment.resources.getDimension(R.dimen.fifty_five_dp).toInt()
            val y = interfaceLocation[1] + fragment.resources.getDimension(R.dimen.fifty_five_dp).toInt()
            e_2(fragment.requireContext() as Activity, null, null,
                fragment.requireContext().resources.getString(R.string.introduction_intro_text), null, -1, 0, -1, -1, 1.0,
                0, 0, 0, 0, null, null, null, null, true, false, false, 1, FragmentCallback(fragment), 0, x, y,
                fragment.resources.getDimension(R.dimen.fifty_five_dp).toInt(), 0, 0, true, 20, 1, 0L, null).d()
            // The toast goes out in the same main-thread run, right after the intro call.
            AppState.cameraUtils.showToast(fragment.requireContext(), fragment.resources.getString(R.string.tap_screen), Toast.LENGTH_LONG)
        }
    }
}
