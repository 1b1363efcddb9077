package gb

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The gallery's pages, one a tab (GalleryTab's order). */
class GalleryPagerAdapter(fragment: Fragment, private val pageCount: Int) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = pageCount

    override fun createFragment(position: Int): Fragment = GalleryPageFragment.newInstance(position)
}
