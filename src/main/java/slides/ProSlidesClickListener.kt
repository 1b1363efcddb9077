/*
 * Moves through the slides by fragment.currentPage, which PageChangeCallback keeps up to date.
 */
package slides

import android.view.View
import com.dratara.survey.cam.ui.fragment.proIntro.ProSlidesContainerFragment

/** The slides' buttons: kind 0 = back (the slide before, or leave the slides), 1 = next slide. */
class ProSlidesClickListener(private val fragment: ProSlidesContainerFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Does nothing once the view's binding is gone.
        val pager = fragment.binding?.viewPager ?: return
        if (kind == 0) {
            // On the first slide, back leaves the slides through the activity's back dispatcher.
            if (fragment.currentPage > 0) pager.currentItem = fragment.currentPage - 1
            else fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        } else if (fragment.currentPage < (pager.adapter?.itemCount ?: 0) - 1) {
            // Next does nothing on the last slide.
            pager.currentItem = fragment.currentPage + 1
        }
    }
}
