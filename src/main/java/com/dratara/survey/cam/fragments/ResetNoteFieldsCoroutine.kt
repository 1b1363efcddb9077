package com.dratara.survey.cam.fragments

import com.dratara.survey.cam.ui.fragment.CameraFragment

import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.dratara.survey.cam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 *  Reset the text fields to empty and various watermark enhancements
 */

internal suspend fun CameraFragment.resetNoteFields() {
    // empty hop through the dispatcher before the views are updated
    withContext(Dispatchers.Main) {
    }
    // The overlay, watermark and logos are refreshed before the note fields are emptied.
    updateDirectionControls()
    adjustPreview()
    refreshLogos()
    CameraFragment.rotateControls(this, orientation)
    controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert).setText("")
    controls.findViewById<EditText>(R.id.note_reference_insert).setText("")
}
