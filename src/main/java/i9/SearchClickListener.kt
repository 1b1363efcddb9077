package i9

import android.view.View
import com.dratara.survey.cam.ui.fragment.GalleryFragment
import com.google.android.material.tabs.TabLayout

/** Opening the search field shows the hint of the current tab. */
class SearchClickListener(private val fragment: GalleryFragment, private val tabLayout: TabLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.updateSearchHint(tabLayout)
    }
}
