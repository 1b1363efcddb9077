package editor

import android.content.Context
import com.dratara.survey.cam.ui.fragment.ViewState

/** The length label of a measure (in its EditorView), which the user types. */
class EditorEditText(context: Context) : CenteredEditText(context, ViewState.EditMeasureTextFieldActive)
