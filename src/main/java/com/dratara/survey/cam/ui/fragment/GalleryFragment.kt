/*
 * Runs the photo gallery screen. It builds its view binding by hand, links a ViewPager2 to a
 * TabLayout, starts several collectors tied to the view lifecycle, and switches the toolbar
 * between a normal mode and a selection mode through two companion functions. From there it either
 * opens the selected photos' URIs in another destination or sends them to a trash request. Members
 * that read `binding` work only between onCreateView and onDestroyView. `prefs` is set in onCreate
 * and must be set before onViewCreated reads it.
 */
package com.dratara.survey.cam.ui.fragment

import ab.GalleryEventCallback
import ab.GalleryFragmentArgs
import ab.GalleryNavigationAction
import ab.GalleryPhotoCollector
import ab.GalleryRefreshCollector
import ab.GallerySearchQueryListener
import ab.GallerySelectionCollector
import ab.GalleryStateCollector
import ab.GalleryTabChangeListener
import ab.TabSelectionCollector

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dratara.survey.cam.R
import com.dratara.survey.cam.databinding.FragmentGalleryBinding
import com.dratara.survey.cam.ui.viewmodel.GalleryViewModel
import com.dratara.survey.cam.ui.viewmodel.MainViewModel
import com.dratara.survey.cam.utils.dataclass.UriListBundle
import com.dratara.survey.cam.utils.view.GallerySearchView

import gb.GalleryPagerAdapter

import i9.SearchClickListener

import media.TrashRequestFactory

import ib.GalleryTab
import ib.SearchScope

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GalleryFragment : Hilt_GalleryFragment() {

    /**
     * Holds the view binding, which is non-null only from a successful onCreateView until
     * onDestroyView.
     */
    private var _binding: FragmentGalleryBinding? = null

    val args: GalleryFragmentArgs by navArgs()

    val galleryViewModel: GalleryViewModel by viewModels()

    /**
     * Scoped to the host activity, so the `hasLoaded` flag set in onCreate is seen by anything
     * else sharing that activity's MainViewModel.
     */
    val mainViewModel: MainViewModel by activityViewModels()

    lateinit var prefs: SharedPreferences

    /**
     * The `!!` throws NullPointerException if the binding is read while `_binding` is null, for
     * example by a companion function called after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Registered in a property initializer, so it happens while the fragment is constructed,
     * before it reaches CREATED, as the Activity Result API requires. Results from the trash
     * request come back through the GalleryEventCallback passed here.
     */
    private val trashLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
        GalleryEventCallback(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        // A missing key reads as 0, so the first open stores 1; a stored 4 becomes 5. Each new
        // instance of the fragment that is created adds one, and `apply()` writes the change
        // asynchronously.
        val counter = prefs.getLong("gallery_fragment_open_counter", 0L)
        prefs.edit().putLong("gallery_fragment_open_counter", counter + 1).apply()

        // Passing the fragment as the LifecycleOwner ties the callback to the fragment's
        // lifecycle, so the dispatcher drops it once the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, GalleryBackCallback(this, 4))

        mainViewModel.hasLoaded = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses attachToRoot = false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_gallery, container, false)

        // Tracks which child view is being looked up, for the error message below
        var missingId = R.id.gallery_tab_layout
        // Views are looked up one after another, and `missingId` is moved forward before each
        // lookup. If the tab layout and toolbar are found but the pager is not, `missingId` is
        // still gallery_view_pager and the exception names it.
        val tabLayout = view.findViewById<TabLayout>(R.id.gallery_tab_layout)
        if (tabLayout != null) {
            missingId = R.id.gallery_toolbar
            val toolbar = view.findViewById<Toolbar>(R.id.gallery_toolbar)
            if (toolbar != null) {
                missingId = R.id.gallery_view_pager
                val viewPager = view.findViewById<ViewPager2>(R.id.gallery_view_pager)
                if (viewPager != null) {
                    // Casting the root to LinearLayoutCompat throws ClassCastException if the
                    // layout's root is some other view type.
                    val newBinding = FragmentGalleryBinding(view as LinearLayoutCompat, tabLayout, toolbar, viewPager)
                    _binding = newBinding

                    return newBinding.root as LinearLayoutCompat
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding releases the destroyed view hierarchy; later reads of `binding`
        // will throw.
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Comparing with `true` treats a null value as false.
        val isWatermarkedPhotos = mainViewModel.isOnline.value == true

        // The orientation is always unlocked here, whatever the flag says
        if (true || isWatermarkedPhotos)
            activity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        // Runs on every start, so returning to the screen reloads the gallery.
        galleryViewModel.refresh()

        val selected = galleryViewModel.selectedPhotosState.value

        // The view model's restoreSelection is called only when it already holds at least one
        // selected photo.
        if (selected.isNotEmpty()) {
            galleryViewModel.restoreSelection()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page count is taken once from the current tab list; later changes to `tabs` do not
        // change this adapter's count.
        val pagerAdapter = GalleryPagerAdapter(this, galleryViewModel.tabs.value.size)

        val tabLayout = binding.galleryTabLayout as TabLayout
        val viewPager = binding.galleryViewPager as ViewPager2

        viewPager.adapter = pagerAdapter

        TabLayoutMediator(tabLayout, viewPager, GalleryEventCallback(this)).attach()

        // Falls back to `initialPosition` (0) when no tab position has been stored.
        val savedTab = prefs.getInt("gallery_tab_position", initialPosition)

        // Sets both the tab and the pager page. Passing false to setCurrentItem jumps to the page
        // without a scroll animation.
        tabLayout.selectTab(tabLayout.getTabAt(savedTab), true)
        viewPager.setCurrentItem(savedTab, false)

        // Runs on the IO dispatcher in the view's lifecycle scope, so it is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(
            Dispatchers.IO,
            CoroutineStart.DEFAULT,
            GalleryStateCollector(this, null)
        )

        // Each of these blocks is suspended while the view lifecycle is below STARTED and
        // cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(TabSelectionCollector(this, tabLayout, null))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(GalleryRefreshCollector(this, null))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(GalleryPhotoCollector(this, tabLayout, null))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(GallerySelectionCollector(this, tabLayout, null))

        tabLayout.addOnTabSelectedListener(GalleryTabChangeListener(this, tabLayout))

        (binding.toolbar as Toolbar).setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }

        (binding.toolbar as Toolbar).setOnMenuItemClickListener(GalleryEventCallback(this))
    }

    companion object {
        const val initialPosition = 0

        /**
         * Switches the toolbar into selection mode: a yellow background with grey title and
         * navigation icon. A count of 3 shows the proceed menu with the title "3". A count of 0 or
         * less shows the PDF-only menu with the "select photos" text. It reads `fragment.binding`,
         * so it needs a live view.
         */
        @JvmStatic
        fun updateToolbarForSelection(
            fragment: GalleryFragment,
            selectedCount: Int
        ) {

            (fragment.binding.toolbar as Toolbar).menu.clear()

            if (selectedCount > 0) {

                (fragment.binding.toolbar as Toolbar).inflateMenu(R.menu.grid_gallery_create_pdf_and_proceed)

                (fragment.binding.toolbar as Toolbar).title =
                    selectedCount.toString()

            } else {

                (fragment.binding.toolbar as Toolbar).inflateMenu(R.menu.grid_gallery_create_pdf)

                (fragment.binding.toolbar as Toolbar).title =
                    fragment.getString(R.string.select_photos)
            }

            (fragment.binding.toolbar as Toolbar).setBackgroundColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.yellow_logo
                )
            )

            (fragment.binding.toolbar as Toolbar).navigationIcon?.setTint(

                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.grey_logo
                )
            )

            (fragment.binding.toolbar as Toolbar).setTitleTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.grey_logo
                )
            )
        }

        /**
         * Restores normal mode by clearing and re-inflating the gallery menu, with a grey
         * background and white title and icons. In watermarked mode the title is "gallery" and the
         * switch item offers the no-watermark photos; otherwise both are reversed. It then wires
         * the search view and tints the PDF icon.
         */
        @JvmStatic
        fun configureToolbar(
            fragment: GalleryFragment,
            tabLayout: TabLayout
        ) {

            (fragment.binding.toolbar as Toolbar).menu.clear()

            (fragment.binding.toolbar as Toolbar).inflateMenu(R.menu.grid_gallery_menu)

            (fragment.binding.toolbar as Toolbar).setBackgroundColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.grey_logo
                )
            )

            (fragment.binding.toolbar as Toolbar).setTitleTextColor(

                Color.WHITE
            )

            (fragment.binding.toolbar as Toolbar).navigationIcon?.setTint(
                Color.WHITE
            )
            (fragment.binding.toolbar as Toolbar).overflowIcon?.setTint(
                Color.WHITE
            )

            if (fragment.galleryViewModel.isWatermarked) {

                (fragment.binding.toolbar as Toolbar).title =
                    fragment.getString(R.string.gallery)

                (fragment.binding.toolbar as Toolbar).menu.findItem(R.id.switch_photos).title =
                    fragment.getString(R.string.switch_photos_no_watermark)
            } else {
                (fragment.binding.toolbar as Toolbar).title =
                    fragment.getString(R.string.gallery_no_watermark)

                (fragment.binding.toolbar as Toolbar).menu.findItem(R.id.switch_photos).title =
                    fragment.getString(R.string.switch_photos_watermark)
            }

            val searchItem = (fragment.binding.toolbar as Toolbar).menu.findItem(R.id.search)

            // A safe cast with a nullable target, so a missing search item or action view gives
            // null and the search setup below is skipped.
            val searchView = searchItem?.actionView as GallerySearchView?

            searchView?.setOnSearchClickListener(SearchClickListener(fragment, tabLayout))

            searchView?.setOnQueryTextListener(GallerySearchQueryListener(fragment, 0))

            //Восстановление поискового запроса
            if (fragment.galleryViewModel.searchQuery.value.isNotEmpty()) {

                // The view is expanded first so the query is shown. Passing submit = true sends
                // the stored query to the query listener again.
                searchView?.isIconified = false
                searchView?.setQuery(fragment.galleryViewModel.searchQuery.value, true)
            }

            val icon = (fragment.binding.toolbar as Toolbar).menu.findItem(R.id.pdf).icon

            icon?.setTint(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.white
                )
            )
        }
    }

    fun openSelectedPhotos() {

        // Keeps the order in which the view model holds the selection.
        val selectedPhotoUris = galleryViewModel.selectedPhotosState.value.map { it.uri }

        val currentDestination = findNavController().currentDestination

        // Navigates only while the gallery is still the current destination, so a second tap after
        // navigating does not try the action from the new destination.
        if (currentDestination?.id == R.id.galleryFragment)
            findNavController().navigate(
                GalleryNavigationAction(
                    UriListBundle(selectedPhotoUris)
                )
            )
    }

    fun updateSearchHint(tabLayout: TabLayout) {

        // Needs a selected tab whose position lies within GalleryTab's values, since the position
        // is used directly as an array index.
        val currentTab = GalleryTab.values()[tabLayout.selectedTabPosition]

        val searchItem = (binding.toolbar as Toolbar).menu.findItem(R.id.search)
        val searchView = searchItem?.actionView as GallerySearchView?

        searchView?.let {
            // The COMPANY and PROJECT tabs share one generic hint. Only the NOTE tab picks its
            // hint from the current search scope, so the hint follows scope changes only when this
            // method is called again.
            val hint = when (currentTab) {
                GalleryTab.COMPANY -> getString(R.string.photo_search_hint)
                GalleryTab.PROJECT -> getString(R.string.photo_search_hint)

                GalleryTab.NOTE -> {
                    when (galleryViewModel.searchScope.value) {
                        SearchScope.PROJECT -> getString(R.string.photo_project_search_hint)
                        SearchScope.COMPANY -> getString(R.string.photo_company_search_hint)
                        SearchScope.NOTE -> getString(R.string.photo_note_search_hint)
                        SearchScope.REFERENCE -> getString(R.string.photo_reference_search_hint)
                    }
                }
            }
            it.setQueryHint(hint)
        }
    }

    fun requestTrash() {

        val uris = galleryViewModel.selectedItems.map { it.uri }

        val pendingIntent =
            TrashRequestFactory.createTrashRequest(
                requireContext().contentResolver,
                uris
            )
        // The intent sender from the pending intent is wrapped into a request for the launcher
        // registered at construction. The outcome arrives at that launcher's callback, not here.
        val intentSenderRequest = IntentSenderRequest.Builder(pendingIntent.intentSender).build()

        trashLauncher.launch(intentSenderRequest)
    }
}
