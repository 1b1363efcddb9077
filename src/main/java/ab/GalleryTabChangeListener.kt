package ab

import com.dratara.survey.cam.ui.fragment.GalleryFragment
import com.google.android.material.tabs.TabLayout

/** A chosen tab is remembered for the next visit, and the search hint follows it. */
class GalleryTabChangeListener(private val fragment: GalleryFragment, private val tabLayout: TabLayout) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        fragment.prefs.edit().putInt("gallery_tab_position", tab.position).apply()
        fragment.updateSearchHint(tabLayout)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
