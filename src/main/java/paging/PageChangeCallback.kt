package paging

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dratara.survey.cam.ui.fragment.proIntro.ProSlidesContainerFragment

/** Follows the slide shown: the container's currentPage, and no next button on the last slide. */
class PageChangeCallback(private val fragment: ProSlidesContainerFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.currentPage = position
        val binding = fragment.binding ?: return
        val last = (binding.viewPager.adapter?.itemCount ?: 0) - 1
        binding.nextButton.visibility = if (position < last) View.VISIBLE else View.INVISIBLE
    }
}
