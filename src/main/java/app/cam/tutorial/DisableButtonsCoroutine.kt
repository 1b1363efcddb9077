/*
 * Locks the camera controls after the dispatcher hop. The capture and note buttons are disabled,
 * made unclickable and darkened. The flash, settings, photo settings and project buttons are
 * disabled and dimmed to 40% alpha. The gallery button is disabled, faded out and removed from the
 * layout.
 */
package app.cam.tutorial

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.dratara.survey.cam.R
import com.dratara.survey.cam.fragments.CameraFragment
import kotlinx.coroutines.withContext
import zd.d0_2

internal suspend fun CameraFragment.disableButtonsCoroutine() {
    // Suspends through the dispatcher once before the views are updated
    withContext(d0_2.a) {
    }
    controls.findViewById<ImageButton>(R.id.camera_capture_button).isEnabled = false
    controls.findViewById<ImageButton>(R.id.camera_note_button).isEnabled = false
    // Only the capture and note buttons also lose clickability; the others rely on isEnabled
    // alone.
    controls.findViewById<ImageButton>(R.id.camera_capture_button).isClickable = false
    controls.findViewById<ImageButton>(R.id.camera_note_button).isClickable = false
    controls.findViewById<ImageButton>(R.id.camera_gallery_button).isEnabled = false
    controls.findViewById<ImageButton>(R.id.camera_flash_button).isEnabled = false
    controls.findViewById<ImageButton>(R.id.camera_settings_button).isEnabled = false
    controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).isEnabled = false
    controls.findViewById<Button>(R.id.camera_project_btn).isEnabled = false
    // These two show the locked state with a dark background rather than reduced alpha.
    controls.findViewById<ImageButton>(R.id.camera_capture_button).setBackgroundResource(R.drawable.ic_icon_background_dark)
    controls.findViewById<ImageButton>(R.id.camera_note_button).setBackgroundResource(R.drawable.ic_icon_background_dark)
    controls.findViewById<ImageButton>(R.id.camera_flash_button).alpha = 0.4f
    controls.findViewById<ImageButton>(R.id.camera_settings_button).alpha = 0.4f
    controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).alpha = 0.4f
    controls.findViewById<Button>(R.id.camera_project_btn).alpha = 0.4f
    // The button is then set GONE at once, so it stops taking space in the layout.
    controls.findViewById<ImageButton>(R.id.camera_gallery_button).startAnimation(fadeOutAnim)
    controls.findViewById<ImageButton>(R.id.camera_gallery_button).visibility = View.GONE
}
