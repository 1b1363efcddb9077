package com.dratara.survey.cam.ui.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.core.view.allViews

// The states the photo editor (EditorFragment, viewmodel.EditorViewModel) passes around.

/** The editor's tool or editing state, chosen by its buttons. */
sealed class ViewState {
    object InitialViewState : ViewState()
    object SelectViewState : ViewState()
    object CircleViewViewState : ViewState()
    object LineViewState : ViewState()
    object MeasureViewState : ViewState()
    object TextViewState : ViewState()
    /** A text box is being typed in. */
    object EditTextFieldActive : ViewState()
    /** The length label of a measure is being typed in. */
    object EditMeasureTextFieldActive : ViewState()
}

/** A save button's request, waiting for the user to confirm. */
sealed class SaveState {
    object IdleState : SaveState()
    object SaveRequest : SaveState()
    object SaveCopyRequest : SaveState()
}

/** Whether the user is drawing or typing (EditAction) or only looking at the photo (ViewAction). */
sealed class EditorAction {
    object EditAction : EditorAction()
    object ViewAction : EditorAction()
}

data class EditorState(val editorAction: EditorAction)

/** The state of the photo being saved. */
sealed class ImageState

/** The edited photo, ready to be written. A new instance is a new save, even of the same bitmap. */
class Success(val bitmap: Bitmap?) : ImageState()

/** The save ended: with no exception (or an empty one) it went well, otherwise it failed. */
class Failed(val exception: Any? = null) : ImageState()

object IdleState : ImageState()

/** What writing the photo gave. */
sealed class Result {
    /** Android asks the user for write access to a photo the app does not own (Android 11+). */
    class RequestPermission(val uri: Uri) : Result()
    object Success : Result()
    class Failure(val e: Exception) : Result()
}

/** The measured size of the editing area. */
data class ScreenSize(val width: Int, val height: Int)

/** Disables every button under this view (while a save waits for the user's answer). */
fun View.disableAllButtons() = setButtonsEnabled(false)

/** Enables every button under this view again. */
fun View.enableAllButtons() = setButtonsEnabled(true)

private fun View.setButtonsEnabled(enabled: Boolean) {
    allViews.filter { it is Button || it is ImageButton }.forEach { it.isEnabled = enabled }
}
