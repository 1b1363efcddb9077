/*
 * Shows one photo group as a three-column grid, with a toolbar that switches between a gallery
 * menu and a picking mode. onViewCreated builds the adapter and layout, then starts four
 * collectors on the view's lifecycle that carry view-model state into the toolbar, the grid
 * contents and the scroll position. The group and the kind of photos come from the navigation
 * argument only while the view model has no group yet, so a recreated view keeps the view model's
 * choice. Picked photos go either to the edit screen as a URI list or to a system trash request
 * whose result reaches GalleryEventCallback. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.dratara.survey.cam.ui.fragment

import ab.GalleryEventCallback
import ab.GallerySearchQueryListener
import adapters.GalleryAdapter
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.GalleryItemCallback
import com.dratara.survey.cam.R
import com.dratara.survey.cam.databinding.FragmentGallerySingleBinding
import com.dratara.survey.cam.ui.viewmodel.GalleryViewModel
import com.dratara.survey.cam.ui.viewmodel.MainViewModel
import com.dratara.survey.cam.utils.dataclass.UriListBundle
import com.dratara.survey.cam.utils.view.GallerySearchView
import common.GalleryDefaults
import fragments.GalleryItemListener
import fragments.GallerySingleFragmentArgs
import fragments.GallerySpanSizeProvider
import fragments.GalleryToEditAction
import fragments.GridSpacingDecoration
import fragments.SpanSizeLookupAdapter
import fragments.TileOptions
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import media.TrashRequestFactory
import options.GalleryTab

class GallerySingleFragment : Hilt_GallerySingleFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! below must run only
     * while the view exists.
     */
    var binding: FragmentGallerySingleBinding? = null
    lateinit var preferences: SharedPreferences
    private val args: GallerySingleFragmentArgs by navArgs()
    /**
     * viewModels scopes the gallery state to this fragment, while activityViewModels shares
     * MainViewModel with the host activity.
     */
    val galleryViewModel: GalleryViewModel by viewModels()
    val mainViewModel: MainViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        // Passing this fragment as lifecycle owner makes the callback active only while the
        // fragment is started and removes it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, GalleryBackCallback(this, 5))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_gallery_single, container, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.gallery_single_empty_list
        val emptyList = view.findViewById<TextView>(R.id.gallery_single_empty_list)
        if (emptyList != null) {
            missingId = R.id.gallery_single_recycler_view
            val recyclerView = view.findViewById<RecyclerView>(R.id.gallery_single_recycler_view)
            if (recyclerView != null) {
                missingId = R.id.gallery_single_toolbar
                val toolbar = view.findViewById<Toolbar>(R.id.gallery_single_toolbar)
                if (toolbar != null) {
                    // The layout root must be a LinearLayoutCompat, or this cast throws.
                    val newBinding = FragmentGallerySingleBinding(view as LinearLayoutCompat, emptyList, recyclerView, toolbar)
                    binding = newBinding
                    return newBinding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Registered while the fragment is being constructed, because the Activity Result API requires
     * registration before the fragment is started; requestDeleteSelected launches it later.
     */
    private val intentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
        GalleryEventCallback(this)
    )


    // --- Helper functions ---
    fun navigateWithSelectedUris() {
        // Copied into an ArrayList for UriListBundle. The destination check stops a second
        // navigate after the screen has already changed, for example on a double tap, when the
        // action would no longer be found from the current destination.
        val uris = ArrayList(galleryViewModel.selectedPhotosState.value.map { it.uri })
        if (findNavController().currentDestination?.id == R.id.gallerySingleFragment) {
            findNavController().navigate(GalleryToEditAction(UriListBundle(uris)))
        }
    }

    fun requestDeleteSelected() {
        val uris = ArrayList(galleryViewModel.selectedItems.map { it.uri })
        // The user confirms the move to trash in a system dialog; the outcome arrives in
        // GalleryEventCallback.
        val pendingIntent = TrashRequestFactory.createTrashRequest(requireContext().contentResolver, uris)

        val intentSenderRequest = IntentSenderRequest.Builder(pendingIntent.intentSender).build()
        intentSenderLauncher.launch(intentSenderRequest)
    }


    override fun onStart() {
        super.onStart()
        // The orientation is unlocked whichever value the flag has
        if (mainViewModel.isOnline.value == true) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        // Runs on every start, so photos changed while the fragment was stopped are reloaded
        // before the earlier picks are reapplied.
        galleryViewModel.refresh()
        galleryViewModel.restoreSelection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val galleryAdapter = GalleryAdapter(
            defaultSortMode = defaultSortMode,
            clickListener = GalleryItemListener(this, 0),
            selectionListener = GalleryItemListener(this, 1),
            itemDiff = GalleryItemCallback(),
            headerRes = GalleryDefaults.NONE,
            gridRes = TileOptions.SQUARE,
            listRes = TileOptions.FIT
        )
        // The span count of 3 must match GallerySpanSizeProvider(3), or rows and span sizes would
        // disagree.
        val manager = GridLayoutManager(requireContext(), 3)

        manager.spanSizeLookup = SpanSizeLookupAdapter(galleryAdapter)

        val recyclerView = binding!!.gallerySingleRecyclerView
        galleryAdapter.setSpanSizeProvider(
            GallerySpanSizeProvider(3)
        )
        recyclerView.layoutManager = manager
        recyclerView.adapter = galleryAdapter
        // Tells the RecyclerView that adapter changes never change its own size, so it can skip a
        // full relayout.
        recyclerView.setHasFixedSize(true)

        val spacing = requireContext().resources
            .getDimension(R.dimen.grid_gallery_spacing)
            .toInt()
        // The sides and bottom get the item spacing as padding; the top stays flush with the
        // toolbar.
        recyclerView.setPadding(spacing, 0, spacing, spacing)
        recyclerView.addItemDecoration(
            GridSpacingDecoration(spacing)
        )
        // launchWhenStarted pauses each collector below STARTED and cancels it when the view is
        // destroyed, so the collectors touch the binding only while it is set.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { collectGalleryState() }
        binding!!.gallerySingleToolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        binding!!.gallerySingleToolbar.setOnMenuItemClickListener(GalleryEventCallback(this))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { collectPhotoList(galleryAdapter) }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { collectRecyclerLayout(recyclerView) }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { collectFilters() }
    }



    /** The picking toolbar with the count while photos are picked, the gallery menu otherwise. */
    private suspend fun collectGalleryState() {
        // Emits once both flows have a value, then on each change. Two picked while not selecting
        // gives the picking toolbar titled 2; none picked while selecting gives the picking
        // toolbar with the prompt; none picked and not selecting gives the gallery menu.
        galleryViewModel.selectedPhotosState.combine(galleryViewModel.selecting) { selected, selecting -> selected.size to selecting }
            .collect { (count, selecting) -> if (selecting || count > 0) updateSelectionToolbar(count) else setupToolbarMenu() }
    }

    /** The photos of the group that match the search; the empty-list text when there are none. */
    private suspend fun collectPhotoList(adapter: GalleryAdapter) {
        galleryViewModel.groupRows().collect { rows ->
            adapter.submit(rows)
            // The safe call skips the update if the view is already gone.
            binding?.gallerySingleEmptyList?.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /** A new search starts at the top of the grid. */
    private suspend fun collectRecyclerLayout(recyclerView: RecyclerView) {
        // drop(1) skips the query that is current when collection starts, so opening or returning
        // to the screen does not scroll; each later query jumps back to position 0.
        galleryViewModel.searchQuery.drop(1).collect { recyclerView.scrollToPosition(0) }
    }

    /**
     * The group and the kind of photos come from the navigation argument, once per view model; a
     * switch between watermarked and plain photos loads the other kind.
     */
    private suspend fun collectFilters() {
        // The null check makes the argument apply only once per view model, so a restored view
        // keeps a group or kind chosen earlier.
        if (galleryViewModel.group.value == null) {
            galleryViewModel.group.value = args.gallerySingleBundle
            galleryViewModel.isWatermarked = args.gallerySingleBundle.withWatermark
            galleryViewModel.refresh()
        }
        // Skips the value current at collection start, since the refresh above or in onStart
        // already loaded it.
        galleryViewModel.watermarked.drop(1).collect { galleryViewModel.refresh() }
    }

    /**
     * One or more picks shows the proceed menu with the count as title; zero shows only the PDF
     * action and the prompt. The yellow background and grey icons mark picking mode.
     */
    private fun updateSelectionToolbar(selectedCount: Int) {
        binding!!.gallerySingleToolbar.menu.clear()
        if (selectedCount > 0) {
            binding!!.gallerySingleToolbar.inflateMenu(R.menu.grid_gallery_create_pdf_and_proceed)
            binding!!.gallerySingleToolbar.title = selectedCount.toString()
        } else {
            binding!!.gallerySingleToolbar.inflateMenu(R.menu.grid_gallery_create_pdf)
            binding!!.gallerySingleToolbar.title = getString(R.string.select_photos)
        }
        binding!!.gallerySingleToolbar.setBackgroundColor(ContextCompat.getColor(requireContext(),
            R.color.yellow_logo
        ))
        binding!!.gallerySingleToolbar.navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.grey_logo))
        binding!!.gallerySingleToolbar.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.grey_logo))
    }

    /**
     * Clearing the menu first stops items from the picking menus from piling up with the gallery
     * menu.
     */
    private fun setupToolbarMenu() {
        binding!!.gallerySingleToolbar.menu.clear()
        binding!!.gallerySingleToolbar.inflateMenu(R.menu.grid_gallery_menu)
        binding!!.gallerySingleToolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grey_logo))
        binding!!.gallerySingleToolbar.setTitleTextColor(Color.WHITE)
        binding!!.gallerySingleToolbar.navigationIcon?.setTint(Color.WHITE)
        binding!!.gallerySingleToolbar.overflowIcon?.setTint(Color.WHITE)
        if (galleryViewModel.isWatermarked) {
            binding!!.gallerySingleToolbar.title = getString(R.string.gallery)
            // The switch item is titled after the kind of photos not currently shown.
            binding!!.gallerySingleToolbar.menu.findItem(R.id.switch_photos).title = getString(R.string.switch_photos_no_watermark)
        } else {
            binding!!.gallerySingleToolbar.title = getString(R.string.gallery_no_watermark)
            binding!!.gallerySingleToolbar.menu.findItem(R.id.switch_photos).title = getString(R.string.switch_photos_watermark)
        }
        val searchItem = binding!!.gallerySingleToolbar.menu.findItem(R.id.search)
        // The safe cast handles a missing search item; an action view of another type would still
        // throw.
        val searchView = searchItem?.actionView as GallerySearchView?
        searchView?.queryHint = getString(R.string.photo_search_hint)
        searchView?.setOnQueryTextListener(
            GallerySearchQueryListener(this, 1)
        )
        // Reopens the search with the saved query; passing true submits it to the listener again.
        if (galleryViewModel.searchQuery.value.isNotEmpty()) {
            searchView?.isIconified = false
            searchView?.setQuery(galleryViewModel.searchQuery.value, true)
        }

        // Tints the PDF icon white to match the grey toolbar.
        binding!!.gallerySingleToolbar.menu.findItem(R.id.pdf).icon?.setTint(ContextCompat.getColor(requireContext(), R.color.white))
    }

    companion object {
        /**
         * The sort order every new adapter starts with.
         */
        private val defaultSortMode = GalleryTab.DATE
    }
}
