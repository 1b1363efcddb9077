/*
 * Shows a subscription paywall: it inflates and binds its layout by hand, wires click listeners to
 * the shared PaymentViewModel, and collects that model's flows to update the screen. The "default"
 * offering from the store drives the price labels and a product map that is written back into the
 * view model. A non-empty product map then triggers the plan selection through monthly(). The
 * loading, error and pro-status flows show a wait dialog, show an alert, or hand off to
 * ProActivity, and prefs from onCreate is shared by the collectors and recordNotSubscribedReason,
 * so onCreate must run before any of them.
 */
package com.dratara.survey.cam.ui.fragment.proIntro

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.SharedPreferences
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.dratara.survey.cam.R
import com.dratara.survey.cam.databinding.FragmentProPaymentPhotoBinding
import com.dratara.survey.cam.ui.activity.ProActivity
import com.revenuecat.purchases.ProductType
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.StoreProduct

import dialog.WaitDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.dratara.survey.cam.ui.viewmodel.PaymentViewModel

import androidx.viewbinding.ViewBindings

class ProPaymentPhotoFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! in onViewCreated and
     * in the collectors relies on being inside that window.
     */
    private var binding: FragmentProPaymentPhotoBinding? = null
    /**
     * Holds the most recently started WaitDialog so that a later loading=false emission can stop
     * it; each true emission replaces the reference.
     */
    private var helper: WaitDialog? = null
    /**
     * activityViewModels scopes the model to the host activity, so offerings, products and
     * selection outlive this fragment's view and are shared with other fragments of that activity.
     */
    val viewModel: PaymentViewModel by activityViewModels()
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * When this is true at the moment pro status turns true, "proPendingFlag" is persisted and the
     * field is reset, so each set produces one write.
     */
    private var pendingFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed on destroy; enabled from the start, it routes
        // every system back press to goBack.
        requireActivity().onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goBack()
                }
            }
        )

        prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE);
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pro_payment_photo, container, false)
        // Binds every required child view; the id of the first missing one is reported.
        var missingId = R.id.back_button
        // Each lookup that finds nothing leaves the block through return@run and falls through to
        // the throw, with missingId already naming that view; e.g. a missing monthly_price view
        // ends with missingId = R.id.monthly_price. Success returns from onCreateView inside the
        // block.
        run {
            val backButton = ViewBindings.findChildViewById<View>(view, R.id.back_button) as AppCompatImageButton? ?: return@run
            missingId = R.id.discount
            val discount = ViewBindings.findChildViewById<View>(view, R.id.discount) as TextView? ?: return@run
            missingId = R.id.features
            // Views checked without a val are required to exist but are not passed into the
            // binding.
            ViewBindings.findChildViewById<View>(view, R.id.features) as TextView? ?: return@run
            missingId = R.id.guideline_horizontal
            ViewBindings.findChildViewById<View>(view, R.id.guideline_horizontal) as Guideline? ?: return@run
            missingId = R.id.guideline_vertical
            val guidelineVertical = ViewBindings.findChildViewById<View>(view, R.id.guideline_vertical) as Guideline? ?: return@run
            missingId = R.id.intro_text
            val introText = ViewBindings.findChildViewById<View>(view, R.id.intro_text) as TextView? ?: return@run
            missingId = R.id.linearLayoutCompat2
            ViewBindings.findChildViewById<View>(view, R.id.linearLayoutCompat2) as LinearLayoutCompat? ?: return@run
            missingId = R.id.loading_overlay_layout
            val loadingOverlayLayout = ViewBindings.findChildViewById<View>(view, R.id.loading_overlay_layout) as ConstraintLayout? ?: return@run
            missingId = R.id.loading_view
            ViewBindings.findChildViewById<View>(view, R.id.loading_view) as ProgressBar? ?: return@run
            missingId = R.id.monthly
            ViewBindings.findChildViewById<View>(view, R.id.monthly) as TextView? ?: return@run
            missingId = R.id.monthly_checked
            val monthlyChecked = ViewBindings.findChildViewById<View>(view, R.id.monthly_checked) as AppCompatImageView? ?: return@run
            missingId = R.id.monthly_free_trial
            val monthlyFreeTrial = ViewBindings.findChildViewById<View>(view, R.id.monthly_free_trial) as TextView? ?: return@run
            missingId = R.id.monthly_layout
            val monthlyLayout = ViewBindings.findChildViewById<View>(view, R.id.monthly_layout) as LinearLayoutCompat? ?: return@run
            missingId = R.id.monthly_price
            val monthlyPrice = ViewBindings.findChildViewById<View>(view, R.id.monthly_price) as TextView? ?: return@run
            missingId = R.id.offer_layout
            ViewBindings.findChildViewById<View>(view, R.id.offer_layout) as ConstraintLayout? ?: return@run
            missingId = R.id.pay_button
            val payButton = ViewBindings.findChildViewById<View>(view, R.id.pay_button) as Button? ?: return@run
            missingId = R.id.photo
            ViewBindings.findChildViewById<View>(view, R.id.photo) as ImageView? ?: return@run
            missingId = R.id.privacy_policy
            val privacyPolicy = ViewBindings.findChildViewById<View>(view, R.id.privacy_policy) as TextView? ?: return@run
            missingId = R.id.restore_purchase
            val restorePurchase = ViewBindings.findChildViewById<View>(view, R.id.restore_purchase) as TextView? ?: return@run
            missingId = R.id.terms_conditions
            val termsConditions = ViewBindings.findChildViewById<View>(view, R.id.terms_conditions) as TextView? ?: return@run
            missingId = R.id.terms_summary
            val termsSummary = ViewBindings.findChildViewById<View>(view, R.id.terms_summary) as TextView? ?: return@run
            missingId = R.id.title
            val title = ViewBindings.findChildViewById<View>(view, R.id.title) as TextView? ?: return@run
            missingId = R.id.yearly
            ViewBindings.findChildViewById<View>(view, R.id.yearly) as TextView? ?: return@run
            missingId = R.id.yearly_checked
            val yearlyChecked = ViewBindings.findChildViewById<View>(view, R.id.yearly_checked) as AppCompatImageView? ?: return@run
            missingId = R.id.yearly_free_trial
            val yearlyFreeTrial = ViewBindings.findChildViewById<View>(view, R.id.yearly_free_trial) as TextView? ?: return@run
            missingId = R.id.yearly_layout
            val yearlyLayout = ViewBindings.findChildViewById<View>(view, R.id.yearly_layout) as LinearLayoutCompat? ?: return@run
            missingId = R.id.yearly_price
            val yearlyPrice = ViewBindings.findChildViewById<View>(view, R.id.yearly_price) as TextView? ?: return@run

            // The layout root must be a ConstraintLayout; any other root makes this cast throw
            // ClassCastException.
            val root = view as ConstraintLayout
            binding = FragmentProPaymentPhotoBinding(
                root, backButton, discount, guidelineVertical, introText, loadingOverlayLayout,
                monthlyChecked, monthlyFreeTrial, monthlyLayout, monthlyPrice, payButton,
                privacyPolicy, restorePurchase, termsConditions, termsSummary, title,
                yearlyChecked, yearlyFreeTrial, yearlyLayout, yearlyPrice
            )
            return root
        }
        // getResourceName yields the full "package:type/entry" form, which the exception message
        // carries.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so views are not kept after the view hierarchy is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collects on the IO dispatcher and switches to Main for the prefs write and the activity
        // call; pro is compared with == true, so null and false emissions do nothing.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            viewModel.isPro.collect { pro ->
                if (pro == true) {
                    withContext(Dispatchers.Main) {
                        if (pendingFlag) {
                            prefs.edit().putBoolean("proPendingFlag", true).apply()
                            pendingFlag = false
                        }
                        (activity as? ProActivity)?.run {
                            onProAvailable()
                        }
                    }
                }
            }
        }

        if (activity is ProActivity) {
            val proActivity = activity as ProActivity
        }

        // launchWhenStarted suspends collection while the view lifecycle is below STARTED. Writes
        // happen only when "proPaymentListener" is true: "pay-arrival" stores "not_subscribed",
        // "free_trial_lapsed" stores "lapsed", and a null subscription or any other opts leaves
        // prefs unchanged.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.subscription.collect { i ->
                if (i?.opts == "pay-arrival") {
                    if (prefs.getBoolean("proPaymentListener", false)) {
                        prefs.edit().putString("proPaymentClicked", "not_subscribed")
                            .apply()
                    }
                } else if (i?.opts == "free_trial_lapsed") {
                    if (prefs.getBoolean("proPaymentListener", false)) {
                        prefs.edit().putString("proPaymentClicked", "lapsed").apply()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.offerings.collect {
                it?.let {
                    // Only the offering with id "default" is read; a null offerings value or a
                    // missing "default" offering leaves viewModel.product untouched.
                    it.getOffering("default")?.let {
                        val googleProductsMap: MutableMap<String, StoreProduct> = mutableMapOf()
                        for (p in it.availablePackages) {
                            // Keeps subscription products with a 6-month or 1-year period. Both
                            // cases share the key "google_subs", so the later matching package
                            // wins; e.g. a 6-month package followed by a yearly one leaves the
                            // yearly product in the map.
                            if (p.product.type == ProductType.SUBS) {
                                if (p.product.period?.unit == Period.Unit.MONTH) {
                                    if (p.product.period?.value == 6) {
                                        googleProductsMap["google_subs"] =
                                            p.product
                                    }
                                } else if (p.product.period?.unit == Period.Unit.YEAR) {
                                    if (p.product.period!!.value == 1) {
                                        googleProductsMap["google_subs"] =
                                            p.product
                                    }
                                }
                            }
                        }
                        // The map is replaced on each emission even when empty; the collector that
                        // calls monthly() reacts only to non-empty maps.
                        viewModel.product.value = googleProductsMap
                    }
                }
            }
        }

        // Inside the slides container the back button is hidden and the title gets the twenty_dp
        // margin on its left, top and right with zero at the bottom; getDimension returns pixels
        // and toInt truncates the fraction.
        if (parentFragment is ProSlidesContainerFragment) {
            binding!!.backButton.visibility = View.GONE
            binding!!.title.let {
                val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                val d = resources.getDimension(R.dimen.twenty_dp).toInt()
                lp.setMargins(d, d, d, 0)
                it.layoutParams = lp
            }
        }

        // LinkMovementMethod makes links in the intro text respond to taps.
        binding!!.introText.movementMethod = LinkMovementMethod.getInstance()

        binding!!.backButton.setOnClickListener {
            goBack()
        }

        // The monthly row passes true and the yearly row passes false to record the plan choice in
        // the view model.
        binding!!.monthlyLayout.setOnClickListener {
            viewModel.monthly(true)
        }

        binding!!.yearlyLayout.setOnClickListener {
            viewModel.monthly(false)
        }

        binding!!.payButton.setOnClickListener {
            // The purchase call receives the hosting activity, so it must run while the fragment
            // is attached.
            viewModel.purchase(requireActivity())
        }

        binding!!.privacyPolicy.setOnClickListener {
            // Privacy and terms go to the same destination; only the "toShow" argument ("Privacy"
            // or "Terms") tells them apart.
            findNavController().navigate(
                R.id.action_proPhotoActivityMainFragment_to_proShowWebFragment,
                Bundle().apply {
                    putString("toShow", "Privacy")
                })
        }

        binding!!.termsConditions.setOnClickListener {
            findNavController().navigate(
                R.id.action_proPhotoActivityMainFragment_to_proShowWebFragment,
                Bundle().apply {
                    putString("toShow", "Terms")
                })
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.loading.collect {
                if (it) {
                    // A true emission creates and starts a new dialog; a false emission stops the
                    // current one, and the null-safe call covers false arriving before any dialog
                    // was shown.
                    helper = WaitDialog(requireActivity()).also { it.start() }
                } else {
                    helper?.stop()
                }
            }
        }

        // Label text is "<formatted price> / <R.string.month>", e.g. a formatted price of 4.99
        // gives "4.99 / month"; the yearly label is set only when the offering has an annual
        // package.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.offerings.collect { offerings ->
                offerings?.getOffering("default")?.also { offering ->
                    ("" +
                            "${offering.monthly?.product?.price?.formatted} / ${getString(R.string.month)}").also { binding!!.monthlyPrice.text = it }
                    offering.annual?.let {
                        ("" +
                                "${it.product.price.formatted} / ${getString(R.string.year)}").also { binding!!.yearlyPrice.text = it }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.product.collect { products ->
                if (products.isNotEmpty()) {
                    // monthly() runs with its default argument only once the product map holds at
                    // least one entry, so the plan is chosen after products exist.
                    viewModel.monthly()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.errorMsg.collect { msg ->
                if (msg != null) {
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(requireContext().getText(R.string.info))
                        .setMessage(msg)
                        .setPositiveButton("Ok") { dialog, which ->
                            dialog.dismiss()
                        }
                        .show()
                }
            }
        }
    }

    /**
     * Finishes the hosting activity when there is no screen before this one.
     */
    fun goBack() {
        // With a previous entry on the navigation back stack, the screen is popped instead.
        if (findNavController().previousBackStackEntry != null) {
            findNavController().popBackStack()
        } else {
            activity?.finish()
        }
    }

    /**
     * Increments and persists a counter before logging; with no stored value it starts from 0, so
     * the first call logs "1". Code 5 maps to "too_expensive", and an unlisted code such as 7 maps
     * to "other". Both analytics events carry the same bundle and are launched on IO in the
     * fragment's own lifecycleScope, so they are cancelled if the fragment is destroyed before
     * they run.
     */
    fun recordNotSubscribedReason(reasonCode: Int) {
        val counter = prefs.getInt("reason_not_subscribed_notification_counter", 0) + 1
        prefs.edit().putInt("reason_not_subscribed_notification_counter", counter).apply()

        val reason: String = when (reasonCode) {
            -1 -> "not_answered"
            0 -> "no_payment_method"
            1 -> "hesitant_about_payment_details"
            2 -> "maybe_later"
            3 -> "unsure_how_sub_works"
            4 -> "need_receipt"
            5 -> "too_expensive"
            else -> "other" // any other code
        }

        val params = Bundle().apply {
            putString("notification_counter", counter.toString())
            putString("reason", reason)
        }
        params.toString()

        (this@ProPaymentPhotoFragment).lifecycleScope.launch(Dispatchers.IO) {
            FirebaseAnalytics.getInstance(requireContext()).logEvent("notification_counter", params)
        }
        (this@ProPaymentPhotoFragment).lifecycleScope.launch(Dispatchers.IO) {
            FirebaseAnalytics.getInstance(requireContext()).logEvent("reason_analytics", params)
        }
    }

    companion object {
        /**
         * Passed as a reason code, 0 maps to "no_payment_method" in recordNotSubscribedReason.
         */
        const val DEFAULT_CODE = 0
    }
}
