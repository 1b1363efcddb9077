/*
 * Shows a banner ad, builds a bundle of the user's saved profile answers, and reports how long the
 * banner was on screen. onCreate fills parameters from shared preferences, and onCreateView binds
 * the required child views. onViewCreated starts a UI-state observer on the view lifecycle, and
 * onResume starts ad-state and impression collectors. onPause cancels those collectors before
 * calling logImpression.
 */
package com.dratara.survey.cam.ui.fragment.ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import base.BaseFragment
import com.dratara.survey.cam.R
import com.dratara.survey.cam.databinding.FragmentAdBannerBinding
import com.dratara.survey.cam.ui.viewmodel.AdBannerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tasks.collectImpressions
import tasks.observeAdState
import tasks.observeUiState
import tasks.recordImpression

class AdBannerFragment : BaseFragment() {

  companion object {
    private const val DEFAULT_FLAGS = 0
  }

  /**
   * Created once in onCreate and reused; logImpression writes impression_time into it on every
   * pause, so a later report overwrites the earlier value instead of adding a new key.
   */
  lateinit var parameters: Bundle
  var binding: FragmentAdBannerBinding? = null
  /**
   * Epoch milliseconds when the impression began; while it is null, logImpression records nothing.
   */
  var impressionStartTime: Long? = null
  var impressionJob: Job? = null
  private var adStateJob: Job? = null
  val viewModel by viewModels<AdBannerViewModel>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.fragment_ad_banner, container, false)
    // Bind the required child views, remembering the id of the first one that is missing
    var missingId = R.id.ad_label
    val adLabel = ViewBindings.findChildViewById<TextView>(view, R.id.ad_label)
    if (adLabel != null) {
      missingId = R.id.button
      val button = ViewBindings.findChildViewById<Button>(view, R.id.button)
      if (button != null) {
        missingId = R.id.caption
        val caption = ViewBindings.findChildViewById<TextView>(view, R.id.caption)
        if (caption != null) {
          missingId = R.id.headline
          val headline = ViewBindings.findChildViewById<TextView>(view, R.id.headline)
          if (headline != null) {
            missingId = R.id.internal_layout
            val internalLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.internal_layout)
            if (internalLayout != null) {
              missingId = R.id.logo
              val logo = ViewBindings.findChildViewById<ImageView>(view, R.id.logo)
              if (logo != null) {
                // A root that is not a ConstraintLayout fails this cast with ClassCastException.
                val newBinding = FragmentAdBannerBinding(
                  view as ConstraintLayout,
                  adLabel,
                  button,
                  caption,
                  headline,
                  internalLayout,
                  logo
                )
                binding = newBinding
                return newBinding.root
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; for example, if ad_label and button exist but
    // caption does not, missingId is R.id.caption and its full resource name goes into the
    // message.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
    // instance itself may still exist.
    binding = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // DEFAULT_FLAGS is 0, the value of Context.MODE_PRIVATE.
    val prefs = requireContext().getSharedPreferences("surveycam", DEFAULT_FLAGS)
    val userIndustry = prefs.getString("user_industry", "")
    val userIndustryCustom = prefs.getString("user_industry_custom", "")
    val userJobPosition = prefs.getString("user_job_position", "")
    val userJobPositionCustom = prefs.getString("user_job_position_custom", "")
    val userOrganisationSize = prefs.getString("user_organisation_size", "")
    val userOrganisationSizeCustom = prefs.getString("user_organisation_size_custom", "")
    val userNoWorkUsage = prefs.getString("user_no_work_usage_reason", "")
    val userNoWorkUsageCustom = prefs.getString("user_no_work_usage_reason_custom", "")
    // Each preference is copied under the same name without its user_ prefix, plus a fixed item_id
    // for this banner.
    val customParameters = Bundle().apply {
      putString("industry", userIndustry)
      putString("industry_custom", userIndustryCustom)
      putString("job_position", userJobPosition)
      putString("job_position_custom", userJobPositionCustom)
      putString("organisation_size", userOrganisationSize)
      putString("organisation_size_custom", userOrganisationSizeCustom)
      putString("no_work_usage_reason", userNoWorkUsage)
      putString("no_work_usage_reason_custom", userNoWorkUsageCustom)
      putString("item_id", "partner_banner_top")
    }
    parameters = customParameters
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Launched on the view lifecycle scope, so the observer is cancelled with the view, matching
    // binding being nulled in onDestroyView.
    viewLifecycleOwner.lifecycleScope.launch { observeUiState(this@AdBannerFragment) }
  }

  override fun onResume() {
    super.onResume()
    // The handle is kept so onPause can cancel it; each resume launches a fresh one.
    adStateJob = lifecycleScope.launch(Dispatchers.IO) { observeAdState(this@AdBannerFragment) }
    impressionJob = lifecycleScope.launch { collectImpressions(this@AdBannerFragment) }
  }

  override fun onPause() {
    super.onPause()
    // Both jobs live on the fragment's lifecycleScope, which is not cancelled at pause, so without
    // these cancels each resume would stack another pair of collectors.
    impressionJob?.cancel()
    impressionJob = null
    adStateJob?.cancel()
    adStateJob = null
    // Called after the collectors stop; every pause reports again, with the duration measured from
    // the same impressionStartTime unless something resets it.
    logImpression()
  }

  fun logImpression() {
    impressionStartTime?.let { startTime ->
      val duration = System.currentTimeMillis() - startTime
      // For example, a start time of 1000 and a current time of 4500 store 3500 ms.
      parameters.putLong("impression_time", duration)
      parameters.toString()
      lifecycleScope.launch(Dispatchers.IO) {
        recordImpression(this@AdBannerFragment, parameters)
      }
    }
  }
}
