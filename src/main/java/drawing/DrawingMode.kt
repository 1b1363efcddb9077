package drawing

import com.dratara.survey.cam.ui.fragment.ViewState

/** What a touch on the photo editor's canvas makes (EditorFrameLayout, editor.EditorView). */
enum class DrawingMode {
    TEXT, CIRCLE, LINE, MEASURE, NONE;

    companion object {
        /** The mode of the editor's tool state; NONE while no tool is chosen. */
        fun of(viewState: ViewState): DrawingMode = when (viewState) {
            ViewState.TextViewState, ViewState.EditTextFieldActive -> TEXT
            ViewState.CircleViewViewState -> CIRCLE
            ViewState.LineViewState -> LINE
            ViewState.MeasureViewState, ViewState.EditMeasureTextFieldActive -> MEASURE
            else -> NONE
        }
    }
}
