/*
 * Runs resetInputInnerCoroutine under d0.a, then, in the caller's context, refreshes the direction
 * overlay and the watermark. It then reapplies previousRotation to the controls and clears the
 * note and reference text fields.
 */
package com.dratara.survey.cam.fragments

import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.dratara.survey.cam.R.id as Ids
import kotlinx.coroutines.withContext
import zd.d0

private suspend fun CameraFragment.resetInputCoroutine(){
    withContext(d0.a) {
        resetInputInnerCoroutine()
    }
    updateDirectionOverlay()
    applyWatermarkStyle()
    updateWatermarkLogo()

    rotateControls(previousRotation)
    controls.findViewById<AutoCompleteTextView>(Ids.note_notes_insert).setText("")
    controls.findViewById<EditText>(Ids.note_reference_insert).setText("")
}
