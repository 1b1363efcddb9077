package callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import com.dratara.survey.cam.ui.fragment.ProjectManagerFragment
import kotlin.jvm.internal.Ref

/**
 * Posted to the project-name field: makes the animator that fades the confirm and clear buttons in
 * ([fadeIn]) or out, for [ProjectNameTextWatcher][handlers.ProjectNameTextWatcher]. Given
 * [buttonsShown], it also shows the buttons only while the field holds text.
 */
class ProjectInsertRunnable(
    private val animator: Ref.ObjectRef<ValueAnimator>,
    private val fragment: ProjectManagerFragment,
    private val buttonsShown: Ref.ObjectRef<Boolean>?,
    private val fadeIn: Boolean,
) : Runnable {
    override fun run() {
        val binding = fragment.binding ?: return
        val buttons = listOf(binding.projectManagerConfirmBtn, binding.projectManagerDelete)
        val fade = if (fadeIn) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
        fade.duration = 200
        fade.addUpdateListener { update -> buttons.forEach { it.alpha = update.animatedValue as Float } }
        fade.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (fadeIn) buttons.forEach { it.visibility = View.VISIBLE }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!fadeIn) buttons.forEach { it.visibility = View.INVISIBLE }
            }
        })
        animator.element = fade
        if (buttonsShown != null) {
            val shown = binding.projectManagerProjectInsert.text.isNotEmpty()
            buttonsShown.element = shown
            buttons.forEach { it.visibility = if (shown) View.VISIBLE else View.INVISIBLE }
        }
    }
}
