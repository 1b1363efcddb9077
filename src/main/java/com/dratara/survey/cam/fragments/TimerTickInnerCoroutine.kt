/*
 * Handles one countdown tick: while the shared counter is positive, it shows the counter and
 * decrements it. At zero it hides and clears the timer display, cancels the timer and takes the
 * photo.
 */
package com.dratara.survey.cam.fragments

import com.dratara.survey.cam.ui.fragment.CameraFragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dratara.survey.cam.R.id as Ids
import kotlin.jvm.internal.Ref

suspend fun CameraFragment.timerTickInnerCoroutine(countdown: Ref.IntRef) {
    // With a countdown of 3, ticks show 3, 2 and 1, and the fourth tick takes the photo.
    if (countdown.element > 0) {
        controls.findViewById<TextView>(Ids.timer_text).setText(
            Integer.toString(
                countdown.element
            )
        )
        countdown.element--
    } else {
        controls.findViewById<LinearLayout>(Ids.timer_layout).visibility = View.GONE
        controls.findViewById<TextView>(Ids.timer_text).setText("")
        timer.cancel()
        takePhoto()
    }
}
