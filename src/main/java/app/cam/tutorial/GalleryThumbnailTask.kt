/*
 * A TimerTask whose run launches a coroutine in the scope from AppUtils.createDefaultConfig and
 * returns at once. After an empty IO switch, the coroutine makes the fragment's gallery button
 * visible with a fade-in.
 */
package app.cam.tutorial

import android.view.View
import android.widget.ImageButton
import app.support.AppUtils
import com.dratara.survey.cam.R
import com.dratara.survey.cam.fragments.CameraFragment
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryThumbnailTask(private val fragment: CameraFragment) : TimerTask() {

    override fun run() {
        AppUtils.createDefaultConfig().launch {
            // Suspends once on the background dispatcher, then updates the views on the launch context
            withContext(Dispatchers.IO) {
            }
            // Because of this check the fade-in plays only once; later runs find the button
            // VISIBLE and do nothing.
            if (fragment.controlsView.findViewById<ImageButton>(R.id.camera_gallery_button).visibility != View.VISIBLE) {
                fragment.controlsView.findViewById<ImageButton>(R.id.camera_gallery_button).visibility = View.VISIBLE
                fragment.controlsView.findViewById<ImageButton>(R.id.camera_gallery_button).startAnimation(fragment.getFadeInAnim())
            }
        }
    }
}
