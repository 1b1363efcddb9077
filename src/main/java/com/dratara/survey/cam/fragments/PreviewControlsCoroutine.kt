/*
 * Switches the camera screen from note-taking mode back to the capture preview. It fades out and
 * removes the note inputs, the captured-photo thumbnail and the timer row, and closes the photo
 * settings panel if it is open. It then fades in and shows the main camera buttons. The flash
 * button is shown only when AppState.lensFacing is not 0, and the gallery button only when
 * autoFocusEnabled is set. It ends by rotating the controls to the fragment's orientation.
 */
package com.dratara.survey.cam.fragments

import com.dratara.survey.cam.ui.fragment.CameraFragment

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.dratara.survey.cam.R
import core.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 *  Show main UI controls and hide note related controls
 */

internal suspend fun CameraFragment.previewControls() {
    // empty hop through the dispatcher before the views are updated
    withContext(Dispatchers.Main) { }

    // The five note views are first given the fade-out animation and then set to GONE in a second
    // pass, so both passes must name the same views.
    controls.findViewById<EditText>(R.id.note_reference_insert).startAnimation(fadeOutAnimation)
    controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert).startAnimation(fadeOutAnimation)

    controls.findViewById<ImageButton>(R.id.note_previous_notes_btn).startAnimation(fadeOutAnimation)
    controls.findViewById<Button>(R.id.note_save_button).startAnimation(fadeOutAnimation)
    controls.findViewById<Button>(R.id.note_delete_button).startAnimation(fadeOutAnimation)

    controls.findViewById<EditText>(R.id.note_reference_insert).visibility = View.GONE
    controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert).visibility = View.GONE
    controls.findViewById<ImageButton>(R.id.note_previous_notes_btn).visibility = View.GONE
    controls.findViewById<Button>(R.id.note_save_button).visibility = View.GONE
    controls.findViewById<Button>(R.id.note_delete_button).visibility = View.GONE

    controls.findViewById<ImageView>(R.id.camera_photo_captured).startAnimation(fadeOutAnimation)
    controls.findViewById<ImageView>(R.id.camera_photo_captured).visibility = View.GONE

    // The timer row is hidden without an animation.
    controls.findViewById<LinearLayout>(R.id.timer_layout).visibility = View.GONE

    // hidePhotoSettings is called only while the panel is visible, so an already hidden panel is
    // left alone.
    if (controls.findViewById<LinearLayout>(R.id.photo_settings_layout).visibility == View.VISIBLE) hidePhotoSettings()

    controls.findViewById<ImageButton>(R.id.camera_capture_button).startAnimation(fadeInAnimation)
    controls.findViewById<ImageButton>(R.id.camera_note_button).startAnimation(fadeInAnimation)
    controls.findViewById<ImageButton>(R.id.camera_settings_button).startAnimation(fadeInAnimation)
    controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).startAnimation(fadeInAnimation)
    controls.findViewById<Button>(R.id.camera_project_btn).startAnimation(fadeInAnimation)
    // camera_space_text gets the fade-in, but its visibility is not changed here.
    controls.findViewById<View>(R.id.camera_space_text).startAnimation(fadeInAnimation)


    controls.findViewById<ImageButton>(R.id.camera_capture_button).isVisible = true
    controls.findViewById<ImageButton>(R.id.camera_note_button).isVisible = true
    controls.findViewById<ImageButton>(R.id.camera_settings_button).isVisible = true
    controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).isVisible = true
    controls.findViewById<Button>(R.id.camera_project_btn).isVisible = true


    // When lensFacing is 0, the flash button is disabled and removed from the layout. Otherwise it
    // is shown and faded in.
    if (AppState.lensFacing == 0) {
        controls.findViewById<ImageView>(R.id.camera_flash_button).isEnabled = false
        controls.findViewById<ImageView>(R.id.camera_flash_button).visibility = View.GONE
    } else {
        controls.findViewById<ImageButton>(R.id.camera_flash_button).visibility = View.VISIBLE
        controls.findViewById<ImageButton>(R.id.camera_flash_button).startAnimation(fadeInAnimation)

    }

    controls.findViewById<ImageView>(R.id.camera_photo_captured).visibility = View.GONE
    // The gallery button is only ever made visible here. When autoFocusEnabled is false, its
    // visibility stays as it was.
    if (autoFocusEnabled) {
        autoFocusEnabled = true
        controls.findViewById<ImageButton>(R.id.camera_gallery_button).visibility = View.VISIBLE
    }
    // Rotation runs last so the buttons made visible above follow the current orientation.
    CameraFragment.rotateControls(this, orientation)
}
