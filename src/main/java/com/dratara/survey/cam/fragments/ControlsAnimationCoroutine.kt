/*
 * Switches the camera controls from the note and preview views back to the capture view. It first
 * runs controlsFadeInnerCoroutine under d0.a, then, back in the caller's context, fades out and
 * hides the note inputs, the note buttons, the captured-photo preview and the timer. It then fades
 * in and shows the capture, note, settings, photo-settings and project controls. The flash and
 * gallery buttons are shown only under conditions checked further down.
 */
package com.dratara.survey.cam.fragments

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.dratara.survey.cam.R.id as Ids
import common.AppGlobals
import kotlinx.coroutines.withContext
import zd.d0

private suspend fun CameraFragment.controlsAnimationCoroutine() {
    // withContext suspends until the inner block finishes, so every view change below runs only
    // after it, in the original context.
    withContext(d0.a) {
        controlsFadeInnerCoroutine()
    }
    controls.findViewById<EditText>(Ids.note_reference_insert).startAnimation(getFadeOutAnim())
    controls.findViewById<AutoCompleteTextView>(Ids.note_notes_insert).startAnimation(
        getFadeOutAnim()
    )
    controls.findViewById<ImageButton>(Ids.note_previous_notes_btn).startAnimation(
        getFadeOutAnim()
    )
    controls.findViewById<Button>(Ids.note_save_button).startAnimation(getFadeOutAnim())
    controls.findViewById<Button>(Ids.note_delete_button).startAnimation(getFadeOutAnim())
    // Each view is hidden right after its fade-out animation is started on it.
    controls.findViewById<EditText>(Ids.note_reference_insert).visibility = View.GONE
    controls.findViewById<AutoCompleteTextView>(Ids.note_notes_insert).visibility = View.GONE
    controls.findViewById<ImageButton>(Ids.note_previous_notes_btn).visibility = View.GONE
    controls.findViewById<Button>(Ids.note_save_button).visibility = View.GONE
    controls.findViewById<Button>(Ids.note_delete_button).visibility = View.GONE
    controls.findViewById<ImageView>(Ids.camera_photo_captured).startAnimation(getFadeOutAnim())
    controls.findViewById<ImageView>(Ids.camera_photo_captured).visibility = View.GONE
    controls.findViewById<LinearLayout>(Ids.timer_layout).visibility = View.GONE
    // The photo-settings panel is reset only when it is visible; a hidden panel is left as it is.
    if (controls.findViewById<LinearLayout>(Ids.photo_settings_layout)
            .visibility == View.VISIBLE
    ) resetPhotoSettingsButton()
    controls.findViewById<ImageButton>(Ids.camera_capture_button).startAnimation(getFadeInAnim())
    controls.findViewById<ImageButton>(Ids.camera_note_button).startAnimation(getFadeInAnim())
    controls.findViewById<ImageButton>(Ids.camera_settings_button).startAnimation(
        getFadeInAnim()
    )
    controls.findViewById<ImageButton>(Ids.camera_photo_settings_button).startAnimation(
        getFadeInAnim()
    )
    controls.findViewById<Button>(Ids.camera_project_btn).startAnimation(getFadeInAnim())
    // This view is only animated; its visibility is not changed here.
    controls.findViewById<View>(Ids.camera_space_text).startAnimation(getFadeInAnim())
    controls.findViewById<ImageButton>(Ids.camera_capture_button).visibility = View.VISIBLE
    controls.findViewById<ImageButton>(Ids.camera_note_button).visibility = View.VISIBLE
    controls.findViewById<ImageButton>(Ids.camera_settings_button).visibility = View.VISIBLE
    controls.findViewById<ImageButton>(Ids.camera_photo_settings_button).visibility =
        View.VISIBLE
    controls.findViewById<Button>(Ids.camera_project_btn).visibility = View.VISIBLE
    // A flashMode of 0 disables and hides the flash button; any other value shows it with a
    // fade-in.
    if (AppGlobals.flashMode == 0) {
        controls.findViewById<ImageView>(Ids.camera_flash_button).setEnabled(false)
        controls.findViewById<ImageView>(Ids.camera_flash_button).visibility = View.GONE
    } else {
        controls.findViewById<ImageButton>(Ids.camera_flash_button).visibility = View.VISIBLE
        controls.findViewById<ImageButton>(Ids.camera_flash_button).startAnimation(
            getFadeInAnim()
        )
    }
    controls.findViewById<ImageView>(Ids.camera_photo_captured).visibility = View.GONE
    // The gallery button is shown only when the camera is ready; otherwise its visibility is left
    // unchanged.
    if (isCameraReady) {
        isCameraReady = true
        controls.findViewById<ImageButton>(Ids.camera_gallery_button).visibility = View.VISIBLE
    }
    // The rotation is applied last, after all visibility changes, so it covers the views that were
    // just shown.
    rotateControls(previousRotation)
}
