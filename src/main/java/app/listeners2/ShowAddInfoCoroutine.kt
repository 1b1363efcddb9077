/*
 * Switches the camera screen from capture mode into note-entry mode. A caller runs the suspend run
 * method from a coroutine; it moves to the main dispatcher and then works through the fragment's
 * controls layout in one pass. In that pass it enables and fades in the note save and delete
 * buttons, fades out and hides the camera controls and orientation views, shows the captured photo
 * and reveals the notes field. Saved notes and the fragment's shared preferences decide whether
 * the previous-notes button and the reference field appear, and which field takes the input focus.
 */
package app.listeners2

import android.text.InputType
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.view.View
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.CameraFragment
import core.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds only the fragment. Every view, animation and preference set, and the photo-settings hide
 * step, is reached through it, so the fragment's controls must be inflated before run is called.
 */
internal class ShowAddInfoCoroutine(private val fragment : CameraFragment)
{
    /**
     * Suspends while the UI work runs on the main thread, so it can be called from any dispatcher.
     * It returns once every view change has been issued, while the started fade animations keep
     * playing afterwards. The previous-notes button is faded in and shown only when the first
     * entry returned by AppState.scope.loadNotes differs from the empty string. That list is read
     * once per call, so notes saved later are not reflected until run is called again.
     */
    suspend fun run()
    {
        // switch to the main dispatcher before the views are touched
        withContext(Dispatchers.Main) {
            // Each view is looked up again on every use, and the cast with as means a missing id
            // or a view of another class throws rather than being skipped. Fade-outs start before
            // the same views are set to GONE, and the save and delete buttons are enabled before
            // they are shown. In the reference block, referencePref defaults to true, so with no
            // stored choices the field gets the reference hint and phone input. alphanumericPref
            // is read only when referencePref is false, and chainagePref only when both are false.
            // When none of them is true, the field keeps the hint and input type from its layout.
            fragment.controls.let { layout ->
                layout.let { v ->
                    (v.findViewById<View>(R.id.note_save_button) as Button).isEnabled = true
                    (v.findViewById<View>(R.id.note_delete_button) as Button).isEnabled = true
                    // hide or slide all other buttons
                    (v.findViewById<View>(R.id.camera_settings_button) as ImageButton).startAnimation(fragment.fadeOutAnimation)
                    (v.findViewById<View>(R.id.camera_photo_settings_button) as ImageButton).startAnimation(fragment.fadeOutAnimation)
                    (v.findViewById<View>(R.id.camera_project_btn) as Button).startAnimation(fragment.fadeOutAnimation)
                    (v.findViewById<View>(R.id.camera_space_text) as View).startAnimation(fragment.fadeOutAnimation)
                    (v.findViewById<View>(R.id.camera_photo_captured) as ImageView).visibility =
                        View.VISIBLE
                    (v.findViewById<View>(R.id.camera_photo_captured) as ImageView).startAnimation(
                        fragment.fadeInAnimation
                    )
                    // The photo settings panel is closed only when it is currently visible, so an
                    // already hidden panel is left alone before the remaining camera buttons are
                    // set to GONE.
                    if ((v.findViewById<View>(R.id.photo_settings_layout) as LinearLayout).visibility == View.VISIBLE) {
                        // This runs inside the main-dispatcher block, so the fragment's hide
                        // routine is also called on the main thread.
                        fragment.hidePhotoSettings()
                    }
                    (v.findViewById<View>(R.id.camera_capture_button) as ImageButton).visibility =
                        View.GONE
                    (v.findViewById<View>(R.id.camera_note_button) as ImageButton).visibility =
                        View.GONE
                    (v.findViewById<View>(R.id.camera_settings_button) as ImageButton).visibility =
                        View.GONE
                    (v.findViewById<View>(R.id.camera_photo_settings_button) as ImageButton).visibility =
                        View.GONE
                    (v.findViewById<View>(R.id.camera_project_btn) as Button).visibility =
                        View.GONE
                    (v.findViewById<View>(R.id.camera_gallery_button) as ImageButton).visibility =
                        View.GONE
                    (v.findViewById<View>(R.id.camera_flash_button) as ImageButton).visibility =
                        View.GONE
                    (v.findViewById<View>(R.id.camera_portrait) as View).visibility =
                        View.GONE
                    (v.findViewById<View>(R.id.camera_landscape_left) as View).visibility =
                        View.GONE
                    (v.findViewById<View>(R.id.camera_landscape_right) as View).visibility =
                        View.GONE
                    // show form
                    (v.findViewById<View>(R.id.note_save_button) as Button).startAnimation(
                        fragment.fadeInAnimation
                    )
                    (v.findViewById<View>(R.id.note_delete_button) as Button).startAnimation(
                        fragment.fadeInAnimation
                    )

                    // show the previous notes button if previous notes are present
                    if (AppState.scope.loadNotes(fragment.requireContext())[0] != ""
                    ) {
                        (v.findViewById<View>(R.id.note_previous_notes_btn) as ImageButton).startAnimation(
                            fragment.fadeInAnimation
                        )
                        (v.findViewById<View>(R.id.note_previous_notes_btn) as ImageButton).visibility =
                            View.VISIBLE
                    }
                    (v.findViewById<View>(R.id.note_notes_insert) as AutoCompleteTextView).startAnimation(
                        fragment.fadeInAnimation
                    )
                    (v.findViewById<View>(R.id.note_notes_insert) as AutoCompleteTextView).visibility =
                        View.VISIBLE
                    (v.findViewById<View>(R.id.note_save_button) as Button).visibility =
                        View.VISIBLE
                    (v.findViewById<View>(R.id.note_delete_button) as Button).visibility =
                        View.VISIBLE

                    // check if reference was enabled in preferences and if so, show the reference layout
                    if (fragment.prefs.getBoolean(
                            "photoReferencePref", false
                        ) || fragment.prefs.getBoolean(
                            "fileReferencePref",
                            false
                        )
                    ) {
                        (v.findViewById<View>(R.id.note_reference_insert) as EditText).startAnimation(
                            fragment.fadeInAnimation
                        )
                        (v.findViewById<View>(R.id.note_reference_insert) as EditText).visibility =
                            View.VISIBLE
                        (v.findViewById<View>(R.id.note_reference_insert) as EditText).requestFocus()
                        //check how the reference must be entered
                        if (fragment.prefs.getBoolean("referencePref", true)) {
                            (v.findViewById<View>(R.id.note_reference_insert) as EditText).setHint(R.string.reference_insert)
                            (v.findViewById<View>(R.id.note_reference_insert) as EditText).inputType =
                                InputType.TYPE_CLASS_PHONE
                        } else if (fragment.prefs.getBoolean(
                                "alphanumericPref",
                                false
                            )
                        ) {
                            (v.findViewById<View>(R.id.note_reference_insert) as EditText).setHint(R.string.alphanumeric_insert)
                            (v.findViewById<View>(R.id.note_reference_insert) as EditText).inputType =
                                InputType.TYPE_CLASS_TEXT
                        } else if (fragment.prefs.getBoolean(
                                "chainagePref",
                                false
                            )
                        ) {
                            (v.findViewById<View>(R.id.note_reference_insert) as EditText).setHint(R.string.chainage_insert)
                            (v.findViewById<View>(R.id.note_reference_insert) as EditText).inputType =
                                InputType.TYPE_CLASS_PHONE
                        }
                    } else { //request focus on notes EditText
                        (v.findViewById<View>(R.id.note_notes_insert) as AutoCompleteTextView).requestFocus()
                    }
                }
            }
        }
    }
}
