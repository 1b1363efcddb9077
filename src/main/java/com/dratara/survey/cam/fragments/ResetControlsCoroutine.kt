/*
 * Restores the camera screen's controls: it disables the advert layout and start button in the
 * container, makes each capture-screen control in controlsView visible, and then starts the shared
 * fadeInAnim on each one. The flash button is shown and animated only when
 * AppGlobals.currentOrientation is 1; otherwise it is set to GONE. Because run is a suspend
 * function that changes views, it has to be called from a coroutine on the main thread.
 */
package com.dratara.survey.cam.fragments

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratara.survey.cam.R
import globals.AppGlobals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetControlsCoroutine(
        /**
         * Reference to fragment
         */
        private val fragment: CameraFragment) {

    /**
     * Resets the controls
     */
    suspend fun run() {
        // The empty block switches to Default and then back, so the code below runs on the
        // caller's dispatcher, not on a background thread.
        withContext(Dispatchers.Default) { }

        //Disable interface elements
        fragment.container.findViewById<ConstraintLayout>(R.id.interface_advert).isEnabled = false
        fragment.container.findViewById<Button>(R.id.interface_start_btn).isEnabled = false

        //Enable and show camera controls
        fragment.controlsView.findViewById<ImageButton>(R.id.camera_capture_button).visibility = View.VISIBLE
        fragment.controlsView.findViewById<ImageButton>(R.id.camera_note_button).visibility = View.VISIBLE
        fragment.controlsView.findViewById<ImageButton>(R.id.camera_settings_button).visibility = View.VISIBLE
        fragment.controlsView.findViewById<ImageButton>(R.id.camera_photo_settings_button).visibility =
            View.VISIBLE
        fragment.controlsView.findViewById<Button>(R.id.camera_project_btn).visibility = View.VISIBLE
        fragment.controlsView.findViewById<ImageButton>(R.id.camera_gallery_button).visibility =
            View.VISIBLE
        // Only the gallery button also has its alpha reset to fully opaque and is enabled here;
        // the other controls keep whatever alpha and enabled state they already had.
        fragment.controlsView.findViewById<ImageButton>(R.id.camera_gallery_button).alpha = 1f
        fragment.controlsView.findViewById<ImageButton>(R.id.camera_gallery_button).isEnabled = true
        // Only orientation value 1 shows the flash button; any other value sets it to GONE, so it
        // takes no layout space.
        if (AppGlobals.currentOrientation == 1) {
            fragment.controlsView.findViewById<ImageButton>(R.id.camera_flash_button).visibility =
                View.VISIBLE
        } else {
            fragment.controlsView.findViewById<ImageButton>(R.id.camera_flash_button).visibility =
                View.GONE
        }

        //Start fade in animation for camera controls
        fragment.controlsView.findViewById<ImageButton>(R.id.camera_capture_button)
            .startAnimation(fragment.fadeInAnim)
        fragment.controlsView.findViewById<ImageButton>(R.id.camera_note_button)
            .startAnimation(fragment.fadeInAnim)
        fragment.controlsView.findViewById<ImageButton>(R.id.camera_settings_button)
            .startAnimation(fragment.fadeInAnim)
        fragment.controlsView.findViewById<ImageButton>(R.id.camera_photo_settings_button)
            .startAnimation(fragment.fadeInAnim)
        fragment.controlsView.findViewById<ImageButton>(R.id.camera_gallery_button)
            .startAnimation(fragment.fadeInAnim)
        // This repeats the check above, so a flash button that was set to GONE is not animated.
        if (AppGlobals.currentOrientation == 1) {
            fragment.controlsView.findViewById<ImageButton>(R.id.camera_flash_button)
                .startAnimation(fragment.fadeInAnim)
        }

        fragment.controlsView.findViewById<Button>(R.id.camera_project_btn)
            .startAnimation(fragment.fadeInAnim)
        fragment.controlsView.findViewById<Button>(R.id.camera_project_btn).visibility = View.VISIBLE
    }
}
