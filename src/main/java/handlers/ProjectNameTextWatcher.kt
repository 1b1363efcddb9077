package handlers

import android.animation.ValueAnimator
import android.text.Editable
import android.text.TextWatcher
import com.dratara.survey.cam.ui.fragment.ProjectManagerFragment
import kotlin.jvm.internal.Ref

/**
 * Filters the list by the typed text, and fades the confirm and clear buttons in while the field
 * holds text ([fadeIn]) and out when it is emptied ([fadeOut]).
 */
class ProjectNameTextWatcher(
    private val fragment: ProjectManagerFragment,
    private val fadeIn: Ref.ObjectRef<ValueAnimator>,
    private val buttonsShown: Ref.ObjectRef<Boolean>,
    private val fadeOut: Ref.ObjectRef<ValueAnimator>,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        fragment.viewModel.searchQuery.value = s.toString()
        val typed = s.isNotEmpty()
        if (buttonsShown.element != typed) {
            buttonsShown.element = typed
            (if (typed) fadeIn else fadeOut).element?.start()
        }
    }
}
