/*
 * Switches the camera screen from capture mode into note-entry mode. After one suspension on the
 * default dispatcher, it fades out and hides the camera controls, and fades in the captured-photo
 * thumbnail and the note controls. It then picks which text field gets focus: the reference field,
 * set up from the saved preferences, when photo or file references are on, or otherwise the notes
 * field.
 */
package app.cam.tutorial

import android.text.InputType
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.dratara.survey.cam.R
import com.dratara.survey.cam.fragments.CameraFragment
import app.gallery.preview.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call after the suspension touches views, so the caller must run this on the main thread;
 * withContext returns to the caller's dispatcher, not to Dispatchers.Default.
 */
suspend fun ShowAddInfoCoroutine(fragment: CameraFragment) {
    // Suspends once on the default dispatcher before the views are updated
    withContext(Dispatchers.Default) {

    }
    fragment.controls.findViewById<Button>(R.id.note_save_button).isEnabled = true
    fragment.controls.findViewById<Button>(R.id.note_delete_button).isEnabled = true

    // The settings, photo-settings, project and space controls start a fade-out here but are set
    // to gone further down in the same call.
    fragment.controls.findViewById<ImageButton>(R.id.camera_settings_button).startAnimation(fragment.fadeOutAnim)
    fragment.controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).startAnimation(fragment.fadeOutAnim)
    fragment.controls.findViewById<Button>(R.id.camera_project_btn).startAnimation(fragment.fadeOutAnim)
    fragment.controls.findViewById<View>(R.id.camera_space_text).startAnimation(fragment.fadeOutAnim)
    fragment.controls.findViewById<ImageView>(R.id.camera_photo_captured)
        .setVisibility(View.VISIBLE)
    fragment.controls.findViewById<ImageView>(R.id.camera_photo_captured).startAnimation(fragment.fadeInAnim)

    // An open photo settings panel is reset through the fragment before the camera controls are
    // hidden.
    if (fragment.controls.findViewById<LinearLayout>(R.id.photo_settings_layout)
            .getVisibility() == View.VISIBLE
    ) {
        fragment.resetPhotoSettingsButton()
    }
    fragment.controls.findViewById<ImageButton>(R.id.camera_capture_button).setVisibility(View.GONE)
    fragment.controls.findViewById<ImageButton>(R.id.camera_note_button).setVisibility(View.GONE)
    fragment.controls.findViewById<ImageButton>(R.id.camera_settings_button).setVisibility(View.GONE)
    fragment.controls.findViewById<ImageButton>(R.id.camera_photo_settings_button)
        .setVisibility(View.GONE)
    fragment.controls.findViewById<Button>(R.id.camera_project_btn).setVisibility(View.GONE)
    fragment.controls.findViewById<ImageButton>(R.id.camera_gallery_button).setVisibility(View.GONE)
    fragment.controls.findViewById<ImageButton>(R.id.camera_flash_button).setVisibility(View.GONE)
    fragment.controls.findViewById<View>(R.id.camera_portrait).setVisibility(View.GONE)
    fragment.controls.findViewById<View>(R.id.camera_landscape_left)
        .setVisibility(View.GONE)
    fragment.controls.findViewById<View>(R.id.camera_landscape_right)
        .setVisibility(View.GONE)

    fragment.controls.findViewById<Button>(R.id.note_save_button).startAnimation(fragment.fadeInAnim)
    fragment.controls.findViewById<Button>(R.id.note_delete_button).startAnimation(fragment.fadeInAnim)

    // Indexing element 0 needs loadNotes to return at least one entry; the previous-notes button
    // is only faded in and shown when that first entry is not empty, and otherwise keeps its
    // current visibility.
    if (AppState.scope.loadNotes(fragment.requireContext())[0] != "") {
        fragment.controls.findViewById<ImageButton>(R.id.note_previous_notes_btn)
            .startAnimation(fragment.fadeInAnim)
        fragment.controls.findViewById<ImageButton>(R.id.note_previous_notes_btn).visibility =
            View.VISIBLE
    }
    fragment.controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert)
        .startAnimation(fragment.fadeInAnim)
    fragment.controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert).visibility =
        View.VISIBLE
    fragment.controls.findViewById<Button>(R.id.note_save_button).visibility = View.VISIBLE
    fragment.controls.findViewById<Button>(R.id.note_delete_button).visibility = View.VISIBLE
    // The reference field is shown when either photo or file references are enabled; with neither,
    // the notes field takes focus instead.
    if (fragment.prefs.getBoolean("photoReferencePref", false)
        || fragment.prefs.getBoolean("fileReferencePref", false)
    ) {
        fragment.controls.findViewById<EditText>(R.id.note_reference_insert)
            .startAnimation(fragment.fadeInAnim)
        fragment.controls.findViewById<EditText>(R.id.note_reference_insert).visibility =
            View.VISIBLE
        fragment.controls.findViewById<EditText>(R.id.note_reference_insert).requestFocus()
        // The checks run in this order and referencePref defaults to true, so an unset reference
        // preference wins over the other modes; e.g. referencePref false with alphanumericPref and
        // chainagePref both true gives the alphanumeric hint and text input. If all three are
        // false, the hint and input type stay as they were.
        if (fragment.prefs.getBoolean("referencePref", true)) {
            fragment.controls.findViewById<EditText>(R.id.note_reference_insert)
                .setHint(R.string.reference_insert)
            fragment.controls.findViewById<EditText>(R.id.note_reference_insert)
                .setInputType(InputType.TYPE_CLASS_PHONE)
        } else if (fragment.prefs.getBoolean("alphanumericPref", false)) {
            fragment.controls.findViewById<EditText>(R.id.note_reference_insert)
                .setHint(R.string.alphanumeric_insert)
            // Unlike the reference and chainage modes, alphanumeric mode uses the text class instead
            // of the phone class.
            fragment.controls.findViewById<EditText>(R.id.note_reference_insert)
                .setInputType(InputType.TYPE_CLASS_TEXT)
        } else if (fragment.prefs.getBoolean("chainagePref", false)) {
            fragment.controls.findViewById<EditText>(R.id.note_reference_insert)
                .setHint(R.string.chainage_insert)
            fragment.controls.findViewById<EditText>(R.id.note_reference_insert)
                .setInputType(InputType.TYPE_CLASS_PHONE)
        }
    } else {
        fragment.controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert)
            .requestFocus()
    }
}
