/*
 * Resets the camera fragment's layout, then schedules delayed UI work on the shared timer: an
 * intro showcase anchored at the start button, and, when a project name is stored, a rose
 * highlight of the project input that is undone later. Each TimerTask does its view work inside a
 * coroutine launched on coroutineScope.
 */
package app.cam.tutorial

import com.dratara.survey.cam.R
import com.dratara.survey.cam.fragments.CameraFragment
import common.timer
import common.toastHelper
import concurrency.coroutineScope
import fe.e_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.app.Activity
import android.widget.Button
import android.widget.EditText
import java.util.TimerTask

class ReinsertProjectName(private val fragment: CameraFragment) {

    suspend fun run() {

        // Passes through the default dispatcher before the layout is reset
        withContext(Dispatchers.Default) {
        }

        fragment.resetLayout()

        // With a default of true, the intro keeps showing until this preference is stored as
        // false.
        if (fragment.prefs.getBoolean("showShowCaseIntro", true)) {

            timer.schedule(ShowIntroTask(fragment), 1200L)

        }

        // A missing key yields the empty default, which skips the highlight.
        val currentProject = fragment.prefs.getString("project", "").toString()

        if (currentProject!=""){

            timer.schedule(HighlightInputTask(fragment), 1200L)

            // This runs 1500 ms after the highlight at 1200 ms, so the rose background stays for
            // that long.
            timer.schedule(ResetInputTask(fragment), 2700L)

        }

    }

    class ShowIntroTask(private val fragment: CameraFragment) : TimerTask() {

        override fun run() {

            coroutineScope.launch {

                withContext(Dispatchers.Default) {
                }

                // Fails early when the metrics have not been initialized yet
                fragment.metrics
                // getLocationInWindow fills index 0 with the button's left x and index 1 with its
                // top y. Adding the dimension shifts the point right and down: a button at (100,
                // 800) with a 165 px dimension gives (265, 965).
                val cameraButton = IntArray(2)
                fragment.container.findViewById<Button>(R.id.interface_start_btn).getLocationInWindow(cameraButton)
                val x = cameraButton[0] + fragment.resources.getDimension(R.dimen.fifty_five_dp).toInt()
                val y = cameraButton[1] + fragment.resources.getDimension(R.dimen.fifty_five_dp).toInt()
                // The computed x and y and the same dimension go to e_2 with
                // IntroShowcaseListener(fragment), and d() is called on the result.
                e_2(
                    fragment.requireContext() as Activity, null, null,
                    fragment.requireContext().resources.getString(R.string.introduction_intro_text),
                    null, -1, 0, -1, -1, 1.0, 0, 0, 0, 0, null, null, null, null, true, false, false, 1,
                    IntroShowcaseListener(fragment),
                    0,
                    x,
                    y,
                    fragment.resources.getDimension( R.dimen.fifty_five_dp).toInt(),
                    0, 0, true, 20, 1, 0L, null
                ).d()
                toastHelper.showToast(fragment.requireContext(), fragment.resources.getString(R.string.tap_screen), 1)

            }

        }

    }

    class HighlightInputTask(private val fragment: CameraFragment) : TimerTask() {

        override fun run() {

            coroutineScope.launch {

                withContext(Dispatchers.Default) {
                }

                val editTextField = fragment.container.findViewById<EditText>(R.id.interface_project_insert)
                // A new background can apply the drawable's own padding, so padding is set again
                // after it.
                editTextField.setBackgroundResource(R.drawable.text_background_rose)
                fragment.container.findViewById<EditText>(R.id.interface_project_insert).setPadding(fragment.resources.getDimension(R.dimen.fifteen_dp).toInt(), 0, fragment.resources.getDimension(R.dimen.forty_dp).toInt(),0)

            }

        }

    }

    class ResetInputTask(private val fragment: CameraFragment) : TimerTask() {

        override fun run() {

            coroutineScope.launch {

                withContext(Dispatchers.Default) {
                }

                val editTextField = fragment.container.findViewById<EditText>(R.id.interface_project_insert)
                // Same padding as the highlight, so the text does not shift when the background is
                // restored.
                editTextField.setBackgroundResource(R.drawable.text_background)
                fragment.container.findViewById<EditText>(R.id.interface_project_insert).setPadding(fragment.resources.getDimension(R.dimen.fifteen_dp).toInt(), 0, fragment.resources.getDimension(R.dimen.forty_dp).toInt(),0)

            }

        }

    }

}
