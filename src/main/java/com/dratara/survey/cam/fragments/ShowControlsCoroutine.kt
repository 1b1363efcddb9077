/*
 * Extension on CameraFragment that switches the screen to capture mode: views in container are
 * disabled first, then each button in controls is made visible, then the fade animations start,
 * and last the fragment passes its orientation to CameraFragment.rotateControls. Each view is
 * looked up by id at every use, so no view references are held between calls. The flash button's
 * visibility and its fade both follow the same AppState.lensFacing check.
 */
package com.dratara.survey.cam.fragments

import com.dratara.survey.cam.ui.fragment.CameraFragment

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratara.survey.cam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import core.AppState

/**
 * Makes the capture controls visible and fades them in, and disables the advert area and start
 * button. The flash button is included only when AppState.lensFacing is 1.
 */
suspend fun CameraFragment.showControlsCoroutine() {
    withContext(Dispatchers.Main) {
    }
    // The view updates that follow run in the caller's coroutine context, so the caller has to be
    // on the main thread.
    container.findViewById<ConstraintLayout>(R.id.interface_advert).isEnabled = false

    container.findViewById<Button>(R.id.interface_start_btn).isEnabled = false

    controls.findViewById<ImageButton>(R.id.camera_capture_button).visibility = View.VISIBLE
    controls.findViewById<ImageButton>(R.id.camera_note_button).visibility = View.VISIBLE
    controls.findViewById<ImageButton>(R.id.camera_settings_button).visibility = View.VISIBLE
    controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).visibility = View.VISIBLE
    controls.findViewById<Button>(R.id.camera_project_btn).visibility = View.VISIBLE
    controls.findViewById<ImageButton>(R.id.camera_gallery_button).visibility = View.VISIBLE
    // Alpha is set to fully opaque together with visibility, so the gallery button shows undimmed
    // whatever alpha it had before.
    controls.findViewById<ImageButton>(R.id.camera_gallery_button).alpha = 1f
    controls.findViewById<ImageButton>(R.id.camera_gallery_button).isEnabled = true //включаем кнопку галереи
    controls.findViewById<ImageButton>(R.id.camera_grid_gallery_button).visibility = View.VISIBLE
    controls.findViewById<ImageButton>(R.id.camera_editor_button).visibility = View.VISIBLE

    if (AppState.lensFacing == 1) {
        controls.findViewById<ImageButton>(R.id.camera_flash_button).visibility = View.VISIBLE
    } else {
        // GONE rather than INVISIBLE, so the flash button also gives up its space in the layout.
        controls.findViewById<ImageButton>(R.id.camera_flash_button).visibility = View.GONE
    }

    controls.findViewById<ImageButton>(R.id.camera_capture_button).startAnimation(fadeInAnimation)
    controls.findViewById<ImageButton>(R.id.camera_note_button).startAnimation(fadeInAnimation)
    controls.findViewById<ImageButton>(R.id.camera_settings_button).startAnimation(fadeInAnimation)
    controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).startAnimation(fadeInAnimation)
    controls.findViewById<ImageButton>(R.id.camera_gallery_button).startAnimation(fadeInAnimation)
    controls.findViewById<ImageButton>(R.id.camera_grid_gallery_button).startAnimation(fadeInAnimation)
    controls.findViewById<ImageButton>(R.id.camera_editor_button).startAnimation(fadeInAnimation)

    // Only a flash button made visible above is animated; a GONE button gets no fade.
    if (AppState.lensFacing == 1) {
        controls.findViewById<ImageButton>(R.id.camera_flash_button).startAnimation(fadeInAnimation)
    }
    controls.findViewById<Button>(R.id.camera_project_btn).startAnimation(fadeInAnimation)
    controls.findViewById<Button>(R.id.camera_project_btn).visibility = View.VISIBLE
    // As previewControls does: the overlay that fits the orientation shows with the controls.
    CameraFragment.rotateControls(this, orientation)
}
