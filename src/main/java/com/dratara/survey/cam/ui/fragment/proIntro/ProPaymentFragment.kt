/*
 * Shows the pro purchase screen. It inflates its layout and starts a price load on the IO
 * dispatcher, then launches observer coroutines tied to the view lifecycle, each given this
 * fragment and null. Clicks on seven views go through one listener type, told apart by an index
 * from 0 to 6. The view model is shared with the host activity, and the binding exists only
 * between onCreateView and onDestroyView.
 */
package com.dratara.survey.cam.ui.fragment.proIntro

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import cb.LoadPrices
import cb.ObserveErrors
import cb.ObserveLoading
import cb.ObserveNavigation
import cb.ObservePurchaseState
import cb.ObserveProductDetails
import cb.ObserveRestoreState
import cb.PaymentClickListener
import com.dratara.survey.cam.R
import com.dratara.survey.cam.databinding.FragmentProPaymentBinding
import com.dratara.survey.cam.ui.activity.ProActivity
import com.dratara.survey.cam.ui.viewmodel.ProPaymentViewModel
import dialog.WaitDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProPaymentFragment : Fragment() {

    companion object{
        const val DEFAULT = 0
    }

    /**
     * Scoped to the host activity, so its state outlives this fragment's view and is shared with
     * other fragments of that activity.
     */
    val viewModel: ProPaymentViewModel by activityViewModels()
    var _binding: FragmentProPaymentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    private val binding
        get() = _binding!!
    lateinit var waitDialog: WaitDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProPaymentBinding
            .bind(inflater.inflate(R.layout.fragment_pro_payment, container, false))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view hierarchy be collected while the fragment
        // instance itself stays alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts at once on a background thread and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO, block = LoadPrices(this, null))
        val preference = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        if (activity is ProActivity) {
            val proActivity = activity as ProActivity
        }
        // Blocks passed to launchWhenStarted run only while the view lifecycle is at least
        // STARTED, and they suspend when it stops.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(ObservePurchaseState(this, null))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(ObserveRestoreState(this, null))
        // When this fragment sits inside the slides container, the back button is hidden. The
        // title also gets the twenty_dp margin on its left, top and right sides, truncated to
        // whole pixels, with a bottom margin of zero.
        if (parentFragment is ProSlidesContainerFragment) {
            binding.backButton.visibility = View.GONE
            val layoutParams = binding.title.layoutParams as ViewGroup.MarginLayoutParams
            val margin = resources.getDimension(R.dimen.twenty_dp).toInt()
            layoutParams.setMargins(margin, margin, margin, 0)
            binding.title.layoutParams = layoutParams
        }
        // Makes links inside these texts respond to taps.
        binding.termsConditions.movementMethod = LinkMovementMethod.getInstance()
        binding.workExplanation.movementMethod = LinkMovementMethod.getInstance()
        // The second argument is the only thing that tells these seven listeners apart.
        binding.backButton.setOnClickListener(PaymentClickListener(this, 0))
        binding.payButton.setOnClickListener(PaymentClickListener(this, 1))
        binding.privacyPolicy.setOnClickListener(PaymentClickListener(this, 2))
        binding.restorePurchase.setOnClickListener(PaymentClickListener(this, 3))
        binding.monthlyLayout.setOnClickListener(PaymentClickListener(this, 4))
        binding.yearlyLayout.setOnClickListener(PaymentClickListener(this, 5))
        binding.workExplanation.setOnClickListener(PaymentClickListener(this, 6))
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(
            ObserveProductDetails(this, null)
        )
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(
            ObserveLoading(this, null)
        )
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(
            ObserveErrors(this, null)
        )
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(
            ObserveNavigation(this, null)
        )
    }
}
