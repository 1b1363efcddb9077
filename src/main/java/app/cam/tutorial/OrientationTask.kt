/*
 * Timer task whose coroutine updates AppState.scope from the hosting activity when the fragment is
 * added and analysis is enabled, then calls CameraFragment.refreshLabels on every run.
 */
package app.cam.tutorial

import androidx.fragment.app.FragmentActivity
import app.gallery.preview.AppState
import app.support.AppUtils
import com.dratara.survey.cam.fragments.CameraFragment
import java.util.TimerTask
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zd.d0_2

class OrientationTask(val fragment: CameraFragment) : TimerTask() {
    override fun run() {
        AppUtils.createDefaultConfig().launch {
            withContext(d0_2.a) {}
            // requireContext throws when the fragment is not attached, so isAdded is checked
            // first.
            if (fragment.isAdded) {
                if (fragment.isAnalysisEnabled) {
                    val activity: FragmentActivity = fragment.requireContext() as FragmentActivity
                    AppState.scope.update(activity)
                }
            }
            CameraFragment.refreshLabels(fragment)
        }
    }

}
