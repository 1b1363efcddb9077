package handlers

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.dratara.survey.cam.ui.fragment.ProjectManagerFragment

/** The keyboard's done key on the project-name field adds the project, like the confirm button. */
class ProjectEditorActionListener(private val fragment: ProjectManagerFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        addProject(fragment, true)
        return true
    }
}
