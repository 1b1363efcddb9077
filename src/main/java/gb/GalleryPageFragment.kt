package gb

import adapters.GalleryAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.GalleryItemCallback
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.GalleryFragment
import com.dratara.survey.cam.ui.viewmodel.GalleryViewModel
import common.GalleryDefaults
import fragments.GalleryItemListener
import fragments.GallerySpanSizeProvider
import fragments.GridSpacingDecoration
import fragments.SpanSizeLookupAdapter
import fragments.TileOptions
import ib.GalleryTab

/**
 * One tab's page of the gallery: the photos in three columns, grouped under the tab's field
 * (company, project or note). It shares GalleryFragment's view model.
 */
class GalleryPageFragment : Fragment() {

    val galleryViewModel: GalleryViewModel
        get() = (requireParentFragment() as GalleryFragment).galleryViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_gallery_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tab = GalleryTab.values()[requireArguments().getInt(ARG_TAB)]
        val galleryAdapter = GalleryAdapter(
            defaultSortMode = options.GalleryTab.DATE,
            clickListener = GalleryItemListener(this, 0),
            selectionListener = GalleryItemListener(this, 1),
            itemDiff = GalleryItemCallback(),
            headerRes = GalleryDefaults.TEXT,
            gridRes = TileOptions.SQUARE,
            listRes = TileOptions.FIT
        )
        galleryAdapter.setSpanSizeProvider(GallerySpanSizeProvider(3))
        val manager = GridLayoutManager(requireContext(), 3)
        manager.spanSizeLookup = SpanSizeLookupAdapter(galleryAdapter)
        val recyclerView = view as RecyclerView
        recyclerView.layoutManager = manager
        recyclerView.adapter = galleryAdapter
        val spacing = resources.getDimension(R.dimen.grid_gallery_spacing).toInt()
        recyclerView.setPadding(spacing, 0, spacing, spacing)
        recyclerView.addItemDecoration(GridSpacingDecoration(spacing))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            galleryViewModel.tabRows(tab).collect { galleryAdapter.submit(it) }
        }
    }

    companion object {
        private const val ARG_TAB = "tab"

        fun newInstance(position: Int) = GalleryPageFragment().apply { arguments = bundleOf(ARG_TAB to position) }
    }
}
