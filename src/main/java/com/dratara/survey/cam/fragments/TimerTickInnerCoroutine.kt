package com.dratara.survey.cam.fragments

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dratara.survey.cam.R.id as Ids
import rd.k

suspend fun CameraFragment.timerTickInnerCoroutine(countdown: k) {
    // The count is shown before it is decremented, so 3 displays 3, 2, 1 and then stops.
    if (countdown.q > 0) {
        controls.findViewById<TextView>(Ids.timer_text).setText(
            Integer.toString(
                countdown.q
            )
        )
        countdown.q--
    } else {
        controls.findViewById<LinearLayout>(Ids.timer_layout).visibility = View.GONE
        controls.findViewById<TextView>(Ids.timer_text).setText("")
        // Cancelling ends further ticks before analysis starts.
        timer.cancel()
        startImageAnalysis()
    }
}
