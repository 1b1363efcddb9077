/*
 * Locks the camera screen's controls. Capture and note buttons are disabled, made unclickable and
 * given a dark background, while gallery, grid gallery, flash, settings, photo settings and
 * project controls are disabled. Every view is looked up again by id in fragment.controls for each
 * change, and nothing here re-enables them.
 */
package app.listeners2

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DisableButtonsCoroutine(fragment: CameraFragment) {

    withContext(Dispatchers.Main) {}

    // disable bottom buttons
    fragment.controls.findViewById<ImageButton>(R.id.camera_capture_button).isEnabled = false
    fragment.controls.findViewById<ImageButton>(R.id.camera_note_button).isEnabled = false

    fragment.controls.findViewById<ImageButton>(R.id.camera_capture_button).setClickable(false)
    fragment.controls.findViewById<ImageButton>(R.id.camera_note_button).setClickable(false)

    // The two gallery buttons are only disabled, not dimmed; the plain gallery button is faded out
    // and hidden at the end instead.
    fragment.controls.findViewById<ImageButton>(R.id.camera_gallery_button).isEnabled = false
    fragment.controls.findViewById<ImageButton>(R.id.camera_grid_gallery_button).isEnabled = false
    fragment.controls.findViewById<ImageButton>(R.id.camera_flash_button).isEnabled = false
    fragment.controls.findViewById<ImageButton>(R.id.camera_settings_button).isEnabled = false
    fragment.controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).isEnabled = false
    fragment.controls.findViewById<Button>(R.id.camera_project_btn).isEnabled = false
    fragment.controls.findViewById<ImageButton>(R.id.camera_capture_button).setBackgroundResource(R.drawable.ic_icon_background_dark)
    fragment.controls.findViewById<ImageButton>(R.id.camera_note_button).setBackgroundResource(R.drawable.ic_icon_background_dark)
    // An alpha of 0.4 dims flash, settings, photo settings and project controls; the grid gallery
    // button keeps full opacity.
    fragment.controls.findViewById<ImageButton>(R.id.camera_flash_button).alpha = 0.4f
    fragment.controls.findViewById<ImageButton>(R.id.camera_settings_button).alpha = 0.4f
    fragment.controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).alpha = 0.4f
    fragment.controls.findViewById<Button>(R.id.camera_project_btn).alpha = 0.4f
    fragment.controls.findViewById<ImageButton>(R.id.camera_gallery_button).startAnimation(fragment.fadeOutAnimation)
    // GONE also frees the layout space the gallery button took, unlike INVISIBLE.
    fragment.controls.findViewById<ImageButton>(R.id.camera_gallery_button).visibility = View.GONE
}
