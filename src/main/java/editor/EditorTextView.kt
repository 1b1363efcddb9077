package editor

import android.content.Context
import com.dratara.survey.cam.ui.fragment.ViewState

/** A text box of the photo editor, centred on the point the user tapped. */
class EditorTextView(context: Context) : CenteredEditText(context, ViewState.EditTextFieldActive) {

    var backgroundColour: Int = 0
        set(value) {
            field = value
            setBackgroundColor(value)
        }
}
