/*
 * Shows a partner promotion page with a toolbar, text, an image and two buttons, hides
 * MainActivity's container while it exists, and reports one timed impression. onCreate hides the
 * container and fills parameters from the saved profile answers, and onCreateView binds the views.
 * onViewCreated wires the toolbar's back navigation and starts collectPartnerState on the view
 * lifecycle. onPause sends the first impression with the time since impressionStartTime, and
 * onDestroy shows the container again.
 */
package com.dratara.survey.cam.ui.fragment.ads

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import base.BaseFragment
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.activity.MainActivity
import com.dratara.survey.cam.ui.viewmodel.AdPartnerViewModel
import databinding.AdPartnerBinding
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tasks.collectPartnerState
import tasks.recordPartnerImpression

class AdPartnerFragment : BaseFragment(12) {

  companion object {
    private const val DEFAULT_FLAGS = 0
  }

  lateinit var parameters: Bundle
  var binding: AdPartnerBinding? = null
  var started = false
  /**
   * Guards onPause so at most one impression report is sent per fragment instance, even across
   * several pause and resume cycles.
   */
  var impressionLogged = false
  /**
   * While null, onPause still sets impressionLogged, so a pause before the start time is set uses
   * up the single report without sending anything.
   */
  var impressionStartTime: Long? = null
  val viewModel by viewModels<AdPartnerViewModel>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.fragment_ad_partner, container, false)
    // Bind the required child views, remembering the id of the first one that is missing
    var missingId = R.id.ad_label
    val adLabel = ViewBindings.findChildViewById<TextView>(view, R.id.ad_label)
    if (adLabel != null) {
      missingId = R.id.ad_toolbar
      val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.ad_toolbar)
      if (toolbar != null) {
        missingId = R.id.bottom_banner
        // bottom_banner must exist for the bind to succeed, but the view is not passed to
        // AdPartnerBinding.
        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.bottom_banner) != null) {
          missingId = R.id.firstButton
          val firstButton = ViewBindings.findChildViewById<Button>(view, R.id.firstButton)
          if (firstButton != null) {
            missingId = R.id.paid_content_notice
            val paidContentNotice = ViewBindings.findChildViewById<TextView>(view, R.id.paid_content_notice)
            if (paidContentNotice != null) {
              missingId = R.id.promo_photo
              val promoPhoto = ViewBindings.findChildViewById<ImageView>(view, R.id.promo_photo)
              if (promoPhoto != null) {
                missingId = R.id.scrollView
                val scrollView = ViewBindings.findChildViewById<ScrollView>(view, R.id.scrollView)
                if (scrollView != null) {
                  missingId = R.id.second_button
                  val secondButton = ViewBindings.findChildViewById<Button>(view, R.id.second_button)
                  if (secondButton != null) {
                    missingId = R.id.text
                    val text = ViewBindings.findChildViewById<TextView>(view, R.id.text)
                    if (text != null) {
                      missingId = R.id.title
                      val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                      if (title != null) {
                        // A root that is not a ConstraintLayout fails this cast with
                        // ClassCastException instead of the missing-view error below.
                        val layout = view as ConstraintLayout
                        binding = AdPartnerBinding(
                          layout,
                          adLabel,
                          toolbar,
                          firstButton,
                          paidContentNotice,
                          promoPhoto,
                          scrollView,
                          secondButton,
                          text,
                          title
                        )
                        return layout
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // For example, if every view up to promo_photo is found but scrollView is missing, missingId
    // is R.id.scrollView when the nested checks fall through to here.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onDestroy() {
    super.onDestroy()
    (requireActivity() as? MainActivity)?.let { (it.binding.container as FrameLayout).visibility = View.VISIBLE }
    binding = null
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val prefs = requireContext().getSharedPreferences("surveycam", DEFAULT_FLAGS)
    // Hide the activity's container while this page is shown
    (requireActivity() as? MainActivity)?.let { (it.binding.container as FrameLayout).visibility = View.GONE }
    val userIndustry = prefs.getString("user_industry", "")
    val userIndustryCustom = prefs.getString("user_industry_custom", "")
    val userJobPosition = prefs.getString("user_job_position", "")
    val userJobPositionCustom = prefs.getString("user_job_position_custom", "")
    val userOrganisationSize = prefs.getString("user_organisation_size", "")
    val userOrganisationSizeCustom = prefs.getString("user_organisation_size_custom", "")
    val userNoWorkUsage = prefs.getString("user_no_work_usage_reason", "")
    val userNoWorkUsageCustom = prefs.getString("user_no_work_usage_reason_custom", "")
    // Each preference is copied under the same name without its user_ prefix, plus a fixed item_id
    // for this page.
    val customParameters = Bundle().apply {
      putString("industry", userIndustry)
      putString("industry_custom", userIndustryCustom)
      putString("job_position", userJobPosition)
      putString("job_position_custom", userJobPositionCustom)
      putString("organisation_size", userOrganisationSize)
      putString("organisation_size_custom", userOrganisationSizeCustom)
      putString("no_work_usage_reason", userNoWorkUsage)
      putString("no_work_usage_reason_custom", userNoWorkUsageCustom)
      putString("item_id", "partner_page")
    }
    parameters = customParameters
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // binding is non-null here because onCreateView either assigned it or threw.
    binding!!.apply {
      (toolbar as Toolbar).setNavigationOnClickListener { findNavController().popBackStack() }
    }
    // Tied to the view lifecycle, so collection stops with the view and starts again if a new view
    // is created.
    viewLifecycleOwner.lifecycleScope.launch {
      collectPartnerState(this@AdPartnerFragment)
    }
  }

  /**
   * Scales each 0 to 255 channel to the range 0 to 1 and linearises it, using division by 12.92 at
   * or below 0.03928 and a 2.4 power curve above. It then weights green most heavily. For example,
   * white gives 1.0 per channel and 0.2126 + 0.7152 + 0.0722 = 1.0, black gives 0.0, and grey 128
   * gives about 0.216.
   */
  fun calculateLuminance(color: Int): Double {
    val r = Color.red(color) / 255.0
    val g = Color.green(color) / 255.0
    val b = Color.blue(color) / 255.0

    val rLin = if (r <= 0.03928) r / 12.92 else ((r + 0.055) / 1.055).pow(2.4)
    val gLin = if (g <= 0.03928) g / 12.92 else ((g + 0.055) / 1.055).pow(2.4)
    val bLin = if (b <= 0.03928) b / 12.92 else ((b + 0.055) / 1.055).pow(2.4)

    return 0.2126 * rLin + 0.7152 * gLin + 0.0722 * bLin
  }

  override fun onPause() {
    super.onPause()
    // The flag is set before the null check, so even a pause with no start time ends all later
    // reporting for this instance.
    if (impressionLogged.not()) {
      impressionLogged = true
      impressionStartTime?.let { startTime ->
        val duration = System.currentTimeMillis() - startTime
        // For example, a start at 2000 and a pause at 9000 store 7000 ms.
        parameters.putLong("impression_time", duration)
        parameters.toString()
        // Launched on the fragment scope rather than the view scope, so the report is not
        // cancelled when the view is torn down right after the pause.
        lifecycleScope.launch(Dispatchers.IO) {
          recordPartnerImpression(this@AdPartnerFragment, parameters)
        }
      }
    }
  }

  /**
   * Pops only when the nav controller's current destination is this page, so a call that arrives
   * after the user has navigated elsewhere does not pop another screen; a null destination does
   * nothing.
   */
  fun popSelfIfCurrent() {
    val cur = findNavController().currentDestination
    if (cur != null && cur.id == R.id.adPartnerFragment) {
      findNavController().popBackStack()
    }
  }
}
