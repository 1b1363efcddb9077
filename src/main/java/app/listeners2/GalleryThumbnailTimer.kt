/*
 * A TimerTask that, when run, launches a block which reveals the camera fragment's gallery button
 * with its fade-in animation.
 */
package app.listeners2

import android.view.View
import android.widget.ImageButton
import com.dratara.survey.cam.R
import com.dratara.survey.cam.fragments.CameraFragment
import java.util.TimerTask

class GalleryThumbnailTimer (private val fragment: CameraFragment) : TimerTask() {

    override fun run() {
        f9.a_2.g(ge.u_2.e()) {
            // Suspends once on the ge.b0_2.a dispatcher; the block itself does nothing
            f9.a_2.l(ge.b0_2.a) { }
            // The visibility check lets repeated runs leave an already visible button alone
            // instead of restarting the animation.
            if (fragment.controls.findViewById<ImageButton>(R.id.camera_gallery_button).visibility != View.VISIBLE) {
                fragment.controls.findViewById<ImageButton>(R.id.camera_gallery_button).visibility = View.VISIBLE
                fragment.controls.findViewById<ImageButton>(R.id.camera_gallery_button).startAnimation(fragment.getFadeInAnim())
            }
        }
    }
}
