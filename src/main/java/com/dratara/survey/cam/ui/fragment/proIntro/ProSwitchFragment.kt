/*
 * Builds the view for a screen offering monthly and yearly options with prices, a pay button,
 * links and a loading overlay, and attaches behaviour defined in other classes. onCreateView
 * inflates the layout, checks each required child in turn, and either stores a
 * FragmentProSwitchBinding or throws naming the first missing view. onViewCreated then reads that
 * binding through binder to enable link clicks, attach six click listeners and start eight
 * coroutines on the view's lifecycle scope. Two of those coroutines share a pair of mutable
 * references. onDestroyView drops the binding, so binder is usable only between those two
 * callbacks.
 */
package com.dratara.survey.cam.ui.fragment.proIntro

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import cb.ProSwitchClickListener
import cb.ObserveClose
import cb.ObserveErrors
import cb.ObserveLoading
import cb.ObserveNavigation
import cb.ObservePlanState
import cb.ObservePurchase
import cb.ObserveSelection
import cb.ObserveProducts
import com.dratara.survey.cam.R
import com.dratara.survey.cam.databinding.FragmentProSwitchBinding
import com.dratara.survey.cam.ui.viewmodel.ProSwitchViewModel
import kotlin.jvm.internal.Ref

class ProSwitchFragment : Fragment() {

    // Scoped to the host activity, whose factory supplies the repositories
    val viewModel: ProSwitchViewModel by activityViewModels()
    /**
     * Holds the bound views for the current view only. It is assigned solely on the success path
     * of onCreateView and reset to null in onDestroyView, so a fragment kept on the back stack
     * does not hold on to a destroyed hierarchy.
     */
    var binding: FragmentProSwitchBinding? = null
    /**
     * Non-null access to binding for code that runs while the view exists; the !! throws
     * NullPointerException if read before onCreateView has succeeded or after onDestroyView.
     */
    private val binder get() = binding!!

    /**
     * Either returns the inflated root with binding set, or throws; no path returns a view while
     * leaving binding null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; the container is passed only so the root gets its layout parameters.
        val view = inflater.inflate(R.layout.fragment_pro_switch, container, false)
        // Every required child view is looked up; the id of the first missing one is reported
        var id = R.id.back_button
        val backButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.back_button)
        if (backButton != null) {
            id = R.id.current_plan_monthly
            val currentPlanMonthly = ViewBindings.findChildViewById<TextView>(view, R.id.current_plan_monthly)
            if (currentPlanMonthly != null) {
                id = R.id.current_plan_yearly
                val currentPlanYearly = ViewBindings.findChildViewById<TextView>(view, R.id.current_plan_yearly)
                if (currentPlanYearly != null) {
                    id = R.id.discount
                    val discount = ViewBindings.findChildViewById<TextView>(view, R.id.discount)
                    if (discount != null) {
                        id = R.id.guideline_vertical
                        // The guideline, linearLayoutCompat3, loading_view, monthly, title and
                        // yearly views only have to exist; they are not passed to the binding.
                        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_vertical) != null) {
                            id = R.id.linearLayoutCompat3
                            if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.linearLayoutCompat3) != null) {
                                id = R.id.loading_overlay_layout
                                val loadingOverlayLayout =
                                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.loading_overlay_layout)
                                if (loadingOverlayLayout != null) {
                                    id = R.id.loading_view
                                    if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.loading_view) != null) {
                                        id = R.id.monthly
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.monthly) != null) {
                                            id = R.id.monthly_checked
                                            val monthlyChecked =
                                                ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.monthly_checked)
                                            if (monthlyChecked != null) {
                                                id = R.id.monthly_layout
                                                val monthlyLayout =
                                                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.monthly_layout)
                                                if (monthlyLayout != null) {
                                                    id = R.id.monthly_price
                                                    val monthlyPrice =
                                                        ViewBindings.findChildViewById<TextView>(view, R.id.monthly_price)
                                                    if (monthlyPrice != null) {
                                                        id = R.id.pay_button
                                                        val payButton =
                                                            ViewBindings.findChildViewById<Button>(view, R.id.pay_button)
                                                        if (payButton != null) {
                                                            id = R.id.privacy_policy
                                                            val privacyPolicy =
                                                                ViewBindings.findChildViewById<TextView>(view, R.id.privacy_policy)
                                                            if (privacyPolicy != null) {
                                                                id = R.id.terms_conditions
                                                                val termsConditions =
                                                                    ViewBindings.findChildViewById<TextView>(view, R.id.terms_conditions)
                                                                if (termsConditions != null) {
                                                                    id = R.id.terms_summary
                                                                    val termsSummary =
                                                                        ViewBindings.findChildViewById<TextView>(view, R.id.terms_summary)
                                                                    if (termsSummary != null) {
                                                                        id = R.id.title
                                                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.title) != null) {
                                                                            id = R.id.work_explanation
                                                                            val workExplanation =
                                                                                ViewBindings.findChildViewById<TextView>(view, R.id.work_explanation)
                                                                            if (workExplanation != null) {
                                                                                id = R.id.yearly
                                                                                if (ViewBindings.findChildViewById<TextView>(view, R.id.yearly) != null) {
                                                                                    id = R.id.yearly_checked
                                                                                    val yearlyChecked =
                                                                                        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.yearly_checked)
                                                                                    if (yearlyChecked != null) {
                                                                                        id = R.id.yearly_layout
                                                                                        val yearlyLayout =
                                                                                            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.yearly_layout)
                                                                                        if (yearlyLayout != null) {
                                                                                            id = R.id.yearly_price
                                                                                            val yearlyPrice =
                                                                                                ViewBindings.findChildViewById<TextView>(view, R.id.yearly_price)
                                                                                            if (yearlyPrice != null) {
                                                                                                // The cast requires the layout's root to be a
                                                                                                // ConstraintLayout; any other root type fails here
                                                                                                // with ClassCastException instead of the
                                                                                                // missing-view message.
                                                                                                val root = view as ConstraintLayout
                                                                                                // Arguments are positional and many share the
                                                                                                // TextView type, so their order has to follow the
                                                                                                // binding constructor's parameter order exactly; the
                                                                                                // compiler does not catch two swapped TextViews.
                                                                                                binding = FragmentProSwitchBinding(
                                                                                                    root,
                                                                                                    backButton, currentPlanMonthly, currentPlanYearly, discount,
                                                                                                    loadingOverlayLayout, monthlyChecked, monthlyLayout,
                                                                                                    monthlyPrice, payButton, privacyPolicy, termsConditions,
                                                                                                    termsSummary, workExplanation, yearlyChecked, yearlyLayout,
                                                                                                    yearlyPrice
                                                                                                )
                                                                                                return root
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
            }
        }
        // Reached only when some lookup returned null; getResourceName yields the fully qualified
        // name of that id. binding stays null because the exception is thrown before it is
        // assigned.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the views of the destroyed hierarchy are no longer reachable from
        // the fragment, which can outlive its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView has returned normally, so binding is non-null for every binder
        // access below.
        super.onViewCreated(view, savedInstanceState)
        // Shared between the plan state and selection observers
        val planStateRef = Ref.ObjectRef<Boolean?>()
        val selectionRef = Ref.ObjectRef<Boolean?>()
        // Without LinkMovementMethod, clickable spans in these texts would display but ignore
        // touches; workExplanation also gets a plain click listener below.
        binder.termsConditions.movementMethod = LinkMovementMethod.getInstance()
        binder.workExplanation.movementMethod = LinkMovementMethod.getInstance()
        // Each clickable view gets its own ProSwitchClickListener holding this fragment and a
        // distinct integer from 0 to 5, in the order privacy policy, back, work explanation,
        // monthly, yearly, pay.
        binder.privacyPolicy.setOnClickListener(ProSwitchClickListener(this, 0))
        binder.backButton.setOnClickListener(ProSwitchClickListener(this, 1))
        binder.workExplanation.setOnClickListener(ProSwitchClickListener(this, 2))
        binder.monthlyLayout.setOnClickListener(ProSwitchClickListener(this, 3))
        binder.yearlyLayout.setOnClickListener(ProSwitchClickListener(this, 4))
        binder.payButton.setOnClickListener(ProSwitchClickListener(this, 5))
        // Every block runs on the view lifecycle's scope, so it is cancelled when the view is
        // destroyed, and launchWhenStarted keeps it suspended whenever that lifecycle is below
        // STARTED; the eight launches run as separate coroutines.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(ObservePlanState(this, null, planStateRef, selectionRef))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(ObserveProducts(this, null))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(ObserveErrors(this, null))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(ObserveNavigation(this, null))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(ObserveLoading(this, null))
        // Receives the same two references as the plan state observer but in swapped order, with
        // selectionRef first.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(ObserveSelection(this, null, selectionRef, planStateRef))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(ObservePurchase(this, null))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(ObserveClose(this, null))
    }
}
