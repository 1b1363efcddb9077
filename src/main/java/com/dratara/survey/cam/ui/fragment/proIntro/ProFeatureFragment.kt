/*
 * Shows one Pro feature page, picked by BuildFlags.layoutVariant, with buttons that navigate up or
 * on to subscription management. When the view is created it launches observeProFeatures on the IO
 * dispatcher and shows a one-time discovery hint that fades out. For the coordinate-systems layout
 * it also fills a RecyclerView with coordinate-system groups. The fragment is that adapter's
 * SendEmailListener, so the adapter's callback lands in sendEmail, which opens a mail app. The
 * view model belongs to the host activity, so the hint flag lasts across new instances of this
 * fragment in that activity.
 */
package com.dratara.survey.cam.ui.fragment.proIntro

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dratara.survey.cam.ui.viewmodel.ProViewModel
import adapter.CoordinateSystemAdapter
import adapter.SendEmailListener
import converters.CoordinateSystemItems
import geo.ImageScaler
import helpers.CoordinateSystemUtils
import modeltypes.areas
import config.BuildFlags
import com.dratara.survey.cam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProFeatureFragment : Fragment(), SendEmailListener {

    /**
     * Scoped to the host activity, so shouldShowDiscovery and isEligible are shared by every
     * fragment of that activity that requests ProViewModel.
     */
    val viewModel: ProViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout of the selected pro feature, the editor page by default
        val fragment = when (BuildFlags.layoutVariant) {
            // Each known variant maps to itself; any other value, including a layout id for a
            // different screen, falls back to the editor page.
            R.layout.fragment_pro_grid_gallery ->
                R.layout.fragment_pro_grid_gallery

            R.layout.fragment_pro_pdf_creator ->
                R.layout.fragment_pro_pdf_creator

            R.layout.fragment_pro_coordinate_systems ->
                R.layout.fragment_pro_coordinate_systems

            R.layout.fragment_pro_project_manager ->
                R.layout.fragment_pro_project_manager

            else -> R.layout.fragment_pro_editor
        }

        return inflater.inflate(fragment, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Runs on the IO dispatcher and is cancelled when the view is destroyed, because it is
        // tied to viewLifecycleOwner.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            observeProFeatures()
        }

        // Looked up as nullable, so in a layout without this view every hint step below does
        // nothing.
        val introText = view.findViewById<TextView?>(R.id.discover_pro_feature)

        // The launching intent can turn the hint off; when the extra is missing it counts as true.
        val shouldShowDiscovery =
            requireActivity().intent.getBooleanExtra("SHOW_PRO_DISCOVERY", true)



        // The discovery hint is shown once, then faded out after a second
        if (viewModel.shouldShowDiscovery && shouldShowDiscovery) {
            // Cleared before the hint is shown, so a later view of this fragment in the same
            // activity skips it.
            viewModel.shouldShowDiscovery = false
            introText?.visibility = View.VISIBLE
            val fadeOut = AlphaAnimation(1f, 0f).apply {
                duration = 1_000
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) = Unit

                    override fun onAnimationStart(animation: Animation?) = Unit

                    override fun onAnimationEnd(animation: Animation?) {
                        introText?.visibility = View.GONE
                    }
                })
            }

            // The hint stays fully visible for one second, then fades over one more second, and is
            // set GONE when the fade ends so it no longer takes up space.
            Handler(Looper.getMainLooper()).postDelayed({
                introText?.startAnimation(fadeOut)
            }, 1_000)


        } else introText?.visibility = View.GONE

        view.findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            findNavController().navigateUp()
        }
        view.findViewById<Button>(R.id.pro_price_button).setOnClickListener {
            findNavController().navigateUp()
        }
        view.findViewById<Button>(R.id.pro_details_button).setOnClickListener {
            findNavController().navigate(R.id.action_proFeaturesFragment_to_ManageProSubscriptionFragment)
        }

        // Only the coordinate-systems page has this list; the groups are split into three disjoint
        // sets by their areas.
        if (BuildFlags.layoutVariant == R.layout.fragment_pro_coordinate_systems){
                val context = requireContext()
                val applicationContext = context.applicationContext
                val csGroups = CoordinateSystemUtils.getCoordinateSystems(applicationContext)
                val coordinateSystem = ImageScaler.preferredName(
                    context.applicationContext
                )


                // Keeps the groups that have at least one area whose name equals the preferred
                // name, ignoring case.
                val selectedCoordinateSystem = csGroups.filter {
                    it.areas.any { item ->
                        val isMatch = item.name.equals(coordinateSystem, ignoreCase = true)

                        isMatch
                    }
                }

                // Keeps the groups with no areas; such a group can never match above, since any()
                // on an empty list is false.
                val supportedCoordinateSystem = csGroups.filter {
                    val isEmpty = it.areas.isEmpty()

                    isEmpty
                }

                // Takes everything left over, so each group lands in exactly one of the three
                // lists.
                val otherCoordinateSystem = csGroups.filter {
                    it !in selectedCoordinateSystem && it !in supportedCoordinateSystem
                }

                val couldNotFindCoordinateSystem = context
                    .applicationContext
                    .getString(R.string.could_not_find_coordinate_system)

                val button = context.applicationContext.getString(R.string.send_email)


                // Items for empty groups come after the matching ones; for example, groups A with
                // a matching area, B with no areas and C otherwise end up ordered C, A, B.
                val errorViewItem = supportedCoordinateSystem.map {
                    CoordinateSystemItems.toItem(it)
                }
                val selectedGroups = selectedCoordinateSystem.map {
                    CoordinateSystemItems.toItem(it)
                } + errorViewItem
                // The other systems come first, followed by the selected ones and the empty groups
                val allGroups = otherCoordinateSystem.map {
                    CoordinateSystemItems.toItem(it)
                } + selectedGroups

                // isEligible is read only once, here, so a later change to it does not reach this
                // adapter until the view is built again.
                val adapter = CoordinateSystemAdapter(
                    allGroups,
                    this@ProFeatureFragment,
                    viewModel.isEligible.value
                )

                val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

                recyclerView.adapter = adapter
                recyclerView.setHasFixedSize(true)

            }
        }

    companion object {
        const val CURRENT_COORDINATE_SYSTEM = 0
    }


    /**
     * The adapter calls this back. It builds a mail intent with the recipient, subject and body
     * taken from string resources. It starts the intent only when some activity resolves it, so no
     * exception is thrown when no mail app is present.
     */
    override fun sendEmail() {


        val emailArray = arrayOf(
            requireContext().resources.getString(R.string.email)
        )

        val subject =
            requireContext().resources.getString(R.string.coordinate_system)
        val body =
            requireContext().resources.getString(R.string.coordinate_system_suggestion_email)

        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with a bare mailto: URI narrows the choice to email apps; the
            // recipients go in EXTRA_EMAIL as an array.
            data = "mailto:".toUri()
            putExtra(Intent.EXTRA_EMAIL, emailArray)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }
}
