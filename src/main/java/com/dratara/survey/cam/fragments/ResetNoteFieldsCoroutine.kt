package com.dratara.survey.cam.fragments

import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.dratara.survey.cam.R
import f9.a_2
import ge.b0_2

/*
 *  Reset the text fields to empty and various watermark enhancements
 */

internal suspend fun CameraFragment.resetNoteFields() {
    // empty hop through the dispatcher before the views are updated
    a_2.l(b0_2.a) {
    }
    // The overlay, watermark and logos are refreshed before the note fields are emptied.
    applyDirectionOverlay()
    updateWatermarkLayout()
    updateLogos()
    rotateControls(orientation)
    controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert).setText("")
    controls.findViewById<EditText>(R.id.note_reference_insert).setText("")
}
