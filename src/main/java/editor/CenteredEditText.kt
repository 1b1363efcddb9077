package editor

import android.content.Context
import android.graphics.Rect
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.dratara.survey.cam.ui.fragment.EditorFragment
import com.dratara.survey.cam.ui.fragment.ViewState

/**
 * A text the user types on the photo editor's canvas, centred on a point. While it has the focus
 * the editor is in the typing state it names.
 */
abstract class CenteredEditText(context: Context, private val typingState: ViewState) : AppCompatEditText(context) {

    var centerX: Float = 0f
    var centerY: Float = 0f

    init {
        setBackgroundColor(0)
        setPadding(0, 0, 0, 0)
        // An empty box keeps a size: a view of no size loses the focus at its first layout
        minEms = 2
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        x = centerX - width / 2f
        y = centerY - height / 2f
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused) {
            (runCatching { findFragment<Fragment>() }.getOrNull() as? EditorFragment)
                ?.sharedViewModel?.setViewState(typingState)
        }
    }
}
