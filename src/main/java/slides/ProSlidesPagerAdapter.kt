package slides

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dratara.survey.cam.ui.fragment.proIntro.ProPaymentFragment

/**
 * The pro slides: the comparison of the free and the Pro version, then the payment page. The pages
 * are children of [fragment] and live as long as [owner].
 */
class ProSlidesPagerAdapter(fragment: Fragment, owner: LifecycleOwner) :
    FragmentStateAdapter(fragment.childFragmentManager, owner.lifecycle) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) CompareVersionsFragment() else ProPaymentFragment()
}

/** The first slide: what the free and the Pro version each offer. */
class CompareVersionsFragment : Fragment(com.dratara.survey.cam.R.layout.fragment_compare_versions)
