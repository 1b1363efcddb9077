/*
 * A FrameLayout that stacks editor layers (drawing EditorViews and text boxes) above its first
 * child, which is left out of every lookup. onInterceptTouchEvent lets touched text boxes take
 * their touches. In TEXT mode a lift elsewhere places a new focused box, and after any lift with
 * no focused box it readies a drawing layer. touchProcess draws shapes in the other modes from
 * screen coordinates. hasDrawings is recomputed after each add or removal, the paint comes from
 * shared preferences on attach, and on save the non-empty layers are handed to the fragment's view
 * model.
 */
package com.dratara.survey.cam.utils.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.preference.PreferenceManager
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.EditorFragment
import drawing.DrawingMode
import editor.EditorEditText
import editor.EditorTextView
import editor.EditorView
import java.util.Objects
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class EditorFrameLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Set on each down: true when it landed on a text box, which stops the following up from
     * placing a new one.
     */
    private var editTextTouched = false
    /**
     * Given to each new text box and drawing layer; read from preferences on attach, transparent
     * when unset.
     */
    var editTextBackgroundColour: Int = 0
    var paint = Paint().apply { color = TEXT_COLOR
        textSize = TEXT_SIZE
        strokeWidth = 5f
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true }
    /**
     * TEXT makes lifts place text boxes; TEXT and NONE make touchProcess ignore touches; other
     * modes go to the drawing layer.
     */
    var drawingMode: DrawingMode = DrawingMode.TEXT

    /**
     * Refilled in onSaveInstanceState with the non-empty layers and cleared by removeAllEdits.
     */
    var viewDataList: MutableList<View> = mutableListOf()
    private val _hasDrawings = MutableStateFlow(false)
    val hasDrawings: StateFlow<Boolean> get() = _hasDrawings

    // All children except the first one
    fun getViewList(): List<View> {
        return children.drop(1).toList()
    }

    /**
     * For each layer, takes the layer itself when it has no descendants, else the second view of
     * allViews (the first being the layer itself). It then returns the EditorEditTexts before the
     * EditorTextViews. Example: a drawing layer holding one label yields that label.
     */
    private fun getEditTexts(): List<EditText> {
        val editorElementViewList = mutableListOf<View?>()
        getViewList().forEach { parentView ->
            val childView =
                parentView.allViews.count().let { if (it == 1) parentView else parentView.allViews.elementAtOrNull(1) }
            if (childView != null) editorElementViewList.add(childView)
        }
        val editorTextViews = editorElementViewList.filterIsInstance<EditorTextView>()
        val editorEditTextViews = editorElementViewList.filterIsInstance<EditorEditText>()
        return editorEditTextViews + editorTextViews
    }

    private fun getFocusedEditText(): EditText? {
        return getEditTexts().firstOrNull { it.hasFocus() }
    }

    /**
     * Compares by identity: the matching box gets focus and the soft keyboard, and every other
     * focused box loses both. Passing null just clears focus everywhere.
     */
    fun focusEditText(focusedView: View?) {
        Objects.toString(focusedView)
        getEditTexts().forEach { editText ->
            if (editText == focusedView) {
                editText.requestFocus()
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            } else if (editText.hasFocus()) {
                hideKeyboard(editText)
                editText.clearFocus()
            }
        }
    }

    /**
     * Returns true only when a box held focus. It drops that focus and, if nothing is focused
     * afterwards, adds or reuses a drawing layer.
     */
    fun releaseFocusAndCommit(): Boolean {
        getFocusedEditText()?.let { editText ->
            focusEditText(null)
            if (getEditTexts().none { it.hasFocus() }) {
                addDrawingView()
            }
            return true
        }
        return false
    }

    /**
     * Does nothing for a null view or one without a window token.
     */
    fun hideKeyboard(view: View?) {
        view?.windowToken?.let { windowToken ->
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    fun addDrawingView() {
        // An empty top layer is marked closeDrawing and reused instead of stacking another blank
        // layer.
        if (getViewList().lastOrNull() is EditorView &&
            (getViewList().lastOrNull() as? EditorView)?.getCurrentPath()?.isEmpty() == true) {
            (getViewList().lastOrNull() as? EditorView)?.closeDrawing = true
            return
            // prevents view population with blank drawings
        }
        val newDrawingView = EditorView(context).apply {
            id = View.generateViewId()
            drawingPaint = this@EditorFrameLayout.paint
            currentBackgroundColour = editTextBackgroundColour
            // Eraser size scales with stroke width: the default 5 gives width 60 and corner radius
            // 20.
            eraserWidth = drawingPaint.strokeWidth * 12f
            eraserCornerRadius = drawingPaint.strokeWidth * 4f
            invalidate()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(newDrawingView)
        updateHasDrawings()
    }

    /**
     * Focus is cleared before removal so a box being removed gives it up; null is ignored.
     */
    fun removeEditorView(editTextToRemove: View?) {
        editTextToRemove?.let {
            it.clearFocus()
            removeView(it)
            updateHasDrawings()
        }
    }

    /**
     * Only layers that are themselves EditTexts change; boxes nested inside a drawing layer are
     * not reached.
     */
    fun disableSuggestions() {
        getViewList().forEach { view ->
            if (view is EditText) {
                view.inputType = view.inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            }
        }
    }

    /**
     * False with no layers, or when the only layer is an empty drawing or blank text; otherwise
     * true, even if several layers are all empty. Example: one EditorView with an empty path gives
     * false, and adding a text box gives true.
     */
    fun updateHasDrawings() {
        if (getViewList().isNotEmpty()) {
            val lastEditable = getViewList().last()
            if (getViewList().size == 1 &&
                ((lastEditable is EditorView && lastEditable.getCurrentPath().isEmpty()) ||
                        (lastEditable is EditText && lastEditable.text.isBlank()))
            ) {
                _hasDrawings.value = false
            } else {
                _hasDrawings.value = true
            }
            return
        }
        _hasDrawings.value = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                getEditTexts().forEach { editText ->
                    val localEditTextRect = Rect().apply { editText.getHitRect(this) }
                    if (localEditTextRect.contains(event.x.toInt(), event.y.toInt())) {
                        // A free box is raised itself; a box inside a drawing layer raises that
                        // layer, keeping the touched text on top.
                        when (editText) {
                            is EditorTextView -> { editText.bringToFront() }
                            else -> { editText.parent.let { parent -> if (parent is EditorView) parent.bringToFront() } }
                        }
                        editTextTouched = true
                        return false
                    }
                }
                editTextTouched = false
                // A tap outside a focused box in TEXT mode only closes that box.
                if (releaseFocusAndCommit() && drawingMode == DrawingMode.TEXT) {
                    return true
                }
                getViewList().lastOrNull()?.bringToFront()
                (getViewList().lastOrNull() as? EditorView)?.setDrawingMode(drawingMode)
            }

            MotionEvent.ACTION_UP -> {
                if (drawingMode == DrawingMode.TEXT && !editTextTouched) {
                    EditorTextView(context).apply {
                        id = View.generateViewId()
                        val params = LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT)
                        // The new box is centred on the lift point.
                        centerX = event.x
                        centerY = event.y
                        layoutParams = params
                        textSize = this@EditorFrameLayout.paint.textSize
                        setTextColor(this@EditorFrameLayout.paint.color)
                        backgroundColour = editTextBackgroundColour
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Perceived brightness from 0 to 1. A background at most 0.5 bright
                            // takes the white cursor, a brighter one the grey. Example: the
                            // default transparent colour has all channels 0, giving 0, so white.
                            val buttonTheme = (0.299 * Color.red(editTextBackgroundColour) +
                                    0.587 * Color.green(editTextBackgroundColour) +
                                    0.114 * Color.blue(editTextBackgroundColour)) / 255
                            textCursorDrawable = if (1-buttonTheme >= 0.5) {
                                ContextCompat.getDrawable(context, R.drawable.cursor_white)
                            } else {
                                ContextCompat.getDrawable(context, R.drawable.cursor_grey)
                            }
                        }
                        addView(this)
                        updateHasDrawings()
                        focusEditText(this)
                    }
                }
                // After a lift with nothing focused, a layer is made ready for drawing. Repeated
                // taps do not stack layers because an empty top layer is reused.
                if (!getEditTexts().any { it.hasFocus() }) {
                    addDrawingView()
                }
            }
        }
        return false
    }

    /**
     * Keeps drawing layers with a path, text boxes whose text is not blank (or is null) and any
     * other view. The view model then gets the viewDataList of the fragment's
     * binding.imageViewLayout. The cast throws if the enclosing fragment is not an EditorFragment.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val filteredViewList = mutableListOf<View>()
        getViewList().forEach { view ->
            when {
                (view is EditorView) -> {
                    if (view.getCurrentPath().isNotEmpty()) {
                        filteredViewList.add(view)
                    }
                }
                (view is EditorTextView) -> {
                    view.text.let { text ->
                        if (text == null || !text.isBlank()) {
                            filteredViewList.add(view)
                        }
                    }
                }
                else -> { filteredViewList.add(view) }
            }
        }
        // Save the EditorViews
        viewDataList.clear()
        filteredViewList.forEach { view ->
            viewDataList.add(view)
        }
        (findFragment<Fragment>() as EditorFragment)
            .sharedViewModel.viewDataList = (findFragment<Fragment>() as EditorFragment).binding.imageViewLayout
            .viewDataList
        return super.onSaveInstanceState()
    }

    /** The layer the finger is drawing on, from its down to its up. */
    private var drawingView: EditorView? = null

    /**
     * A touch of the editor screen that no text took, in the screen's coordinates (this layout
     * sits at its top left corner): in the circle, line and measure modes it draws the shape on
     * the last layer, from down to up, then opens a fresh layer for the next one. A measure's
     * length label takes the focus and the keyboard.
     */
    fun touchProcess(x: Float, y: Float, action: Int) {
        if (drawingMode == DrawingMode.TEXT || drawingMode == DrawingMode.NONE) return
        // Subtracting left and top turns screen points into this layout's own coordinates, the
        // frame the layers draw in.
        val localX = x - left
        val localY = y - top
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Reuses a trailing empty layer, or adds one
                addDrawingView()
                // closeDrawing is reset because addDrawingView marks a reused empty layer closed.
                drawingView = (getViewList().lastOrNull() as? EditorView)?.apply {
                    closeDrawing = false
                    setDrawingMode(drawingMode)
                    addPoint(localX, localY)
                }
            }

            MotionEvent.ACTION_MOVE -> drawingView?.addPoint(localX, localY)

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // drawingView is cleared first so a later move adds no points. A non-null result
                // from finishDrawing is focused; otherwise a fresh layer opens at once for the
                // next shape.
                val drawn = drawingView ?: return
                drawingView = null
                drawn.addPoint(localX, localY)
                val label = drawn.finishDrawing()
                updateHasDrawings()
                if (label != null) {
                    focusEditText(label)
                } else {
                    addDrawingView()
                }
            }
        }
    }

    /** A new shape or text box: the editor makes ready to save it. */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // Adding the first child notifies nothing, since getViewList skips it.
        if (getViewList().isNotEmpty()) {
            (runCatching { findFragment<Fragment>() }.getOrNull() as? EditorFragment)?.sharedViewModel?.onEdited()
        }
    }

    /** Takes back the last shape or text. */
    fun undo() {
        // Empty drawing layers on top are skipped and stay; the last layer with content is
        // removed.
        getViewList().lastOrNull { view -> !(view is EditorView && view.getCurrentPath().isEmpty()) }
            ?.let { removeEditorView(it) }
    }

    /** Takes back every shape and text. */
    fun removeAllEdits() {
        // getViewList returns a separate list, so removing views during the loop does not disturb
        // it. The first child stays, and no drawing layer remains until the next touch adds one.
        getViewList().forEach { removeView(it) }
        viewDataList.clear()
        updateHasDrawings()
    }

    /** The colours, stroke width and text size chosen in the editor's settings (editor_preferences). */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Read on every attach. Stroke width and text size are stored as strings and fall back to
        // 5 and TEXT_SIZE when missing or not numeric.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        paint.color = preferences.getInt("editor_drawing_colour", TEXT_COLOR)
        editTextBackgroundColour = preferences.getInt("editor_text_background_colour", Color.TRANSPARENT)
        paint.strokeWidth = preferences.getString("editor_stroke_width", null)?.toFloatOrNull() ?: 5f
        paint.textSize = preferences.getString("editor_text_size", null)?.toFloatOrNull() ?: TEXT_SIZE
    }

    companion object {
        private const val TEXT_COLOR = Color.RED
        private const val TEXT_SIZE = 10f
    }

    init {
        // onSaveInstanceState is only called while saving is enabled.
        isSaveEnabled = true
        isFocusableInTouchMode = true
    }
}
