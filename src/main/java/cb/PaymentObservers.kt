package cb

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import billing.plan
import com.android.billingclient.api.ProductDetails
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.activity.ProActivity
import com.dratara.survey.cam.ui.fragment.proIntro.ProPaymentFragment
import com.dratara.survey.cam.ui.fragment.proIntro.ProSwitchFragment
import com.dratara.survey.cam.ui.viewmodel.ProPaymentViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

// The coroutines the payment page (ProPaymentFragment) and the plan-switch page (ProSwitchFragment)
// launch on their view's lifecycle. The shared ones take either page.

private val Fragment.payment: ProPaymentViewModel
    get() = if (this is ProSwitchFragment) viewModel else (this as ProPaymentFragment).viewModel

/** The monthly and the yearly price of the plans as the store lists them, e.g. "€4.99 / month". */
private fun Fragment.prices(details: ProductDetails?): Pair<String, String>? {
    val monthly = details?.plan(true)?.pricingPhases?.pricingPhaseList?.lastOrNull() ?: return null
    val yearly = details.plan(false)?.pricingPhases?.pricingPhaseList?.lastOrNull() ?: return null
    return "${monthly.formattedPrice} / ${getString(R.string.month)}" to "${yearly.formattedPrice} / ${getString(R.string.year)}"
}

/** Asks the store for the plans and their prices (run on the IO dispatcher). */
class LoadPrices(private val fragment: ProPaymentFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.loadPrices()
    }
}

/** Pro bought (now or before): shows the Pro-activated screen. */
class ObservePurchaseState(private val fragment: ProPaymentFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.purchaseState.collect { if (it) (fragment.activity as? ProActivity)?.onProAvailable() }
    }
}

/** A restore that found no subscription says so (one that found it turns Pro on). */
class ObserveRestoreState(private val fragment: ProPaymentFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.restoreState.collect {
            if (!it) Toast.makeText(fragment.requireContext(), R.string.pro_nothing_to_restore, Toast.LENGTH_LONG).show()
        }
    }
}

/** The payment page's plans: their prices and which one is chosen. */
class ObserveProductDetails(private val fragment: ProPaymentFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        combine(viewModel.productDetails, viewModel.monthly) { details, monthly -> details to monthly }.collect { (details, monthly) ->
            val binding = fragment._binding ?: return@collect
            fragment.prices(details)?.let { (monthlyPrice, yearlyPrice) ->
                binding.monthlyPrice.text = monthlyPrice
                binding.yearlyPrice.text = yearlyPrice
            }
            binding.monthlyChecked.visibility = if (monthly) View.VISIBLE else View.INVISIBLE
            binding.yearlyChecked.visibility = if (monthly) View.INVISIBLE else View.VISIBLE
        }
    }
}

/** While the store works, the page shows its loading overlay. */
class ObserveLoading(private val fragment: Fragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.payment.loading.collect {
            val overlay = if (fragment is ProSwitchFragment) fragment.binding?.loadingOverlayLayout
            else (fragment as ProPaymentFragment)._binding?.loadingOverlayLayout
            overlay?.visibility = if (it) View.VISIBLE else View.GONE
        }
    }
}

/** The store's refusals, each in a dialog. */
class ObserveErrors(private val fragment: Fragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.payment.errors.collect {
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.info)
                .setMessage(it)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }
}

/** Opens the privacy policy or the terms the page asks for. */
class ObserveNavigation(private val fragment: Fragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.payment.navigation.collect {
            fragment.findNavController().navigate(
                R.id.action_proPhotoActivityMainFragment_to_proShowWebFragment,
                android.os.Bundle().apply { putString("toShow", it) },
            )
        }
    }
}

/**
 * The plan the subscription is on, marked "current plan"; buying it again is not offered. Shares
 * the plan ([planState]) and the choice ([selection]) with [ObserveSelection].
 */
class ObservePlanState(
    private val fragment: ProSwitchFragment,
    completion: Continuation<*>?,
    private val planState: Ref.ObjectRef<Boolean?>,
    private val selection: Ref.ObjectRef<Boolean?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.refresh()
        fragment.viewModel.planState.collect { plan ->
            planState.element = plan
            val binding = fragment.binding ?: return@collect
            binding.currentPlanMonthly.visibility = if (plan == true) View.VISIBLE else View.GONE
            binding.currentPlanYearly.visibility = if (plan == false) View.VISIBLE else View.GONE
            binding.payButton.isEnabled = plan == null || plan != selection.element
        }
    }
}

/** The plan chosen, ticked; the pay button is open unless it is the current plan. */
class ObserveSelection(
    private val fragment: ProSwitchFragment,
    completion: Continuation<*>?,
    private val selection: Ref.ObjectRef<Boolean?>,
    private val planState: Ref.ObjectRef<Boolean?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.monthly.collect { monthly ->
            selection.element = monthly
            val binding = fragment.binding ?: return@collect
            binding.monthlyChecked.visibility = if (monthly) View.VISIBLE else View.INVISIBLE
            binding.yearlyChecked.visibility = if (monthly) View.INVISIBLE else View.VISIBLE
            binding.payButton.isEnabled = planState.element == null || planState.element != monthly
        }
    }
}

/** The switch page's plans: asks the store for them, then shows their prices and the yearly saving. */
class ObserveProducts(private val fragment: ProSwitchFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.loadPrices()
        fragment.viewModel.productDetails.collect { details ->
            val binding = fragment.binding ?: return@collect
            val (monthlyPrice, yearlyPrice) = fragment.prices(details) ?: return@collect
            binding.monthlyPrice.text = monthlyPrice
            binding.yearlyPrice.text = yearlyPrice
            val monthly = details!!.plan(true)!!.pricingPhases.pricingPhaseList.last().priceAmountMicros
            val yearly = details.plan(false)!!.pricingPhases.pricingPhaseList.last().priceAmountMicros
            if (monthly > 0) binding.discount.text = fragment.getString(R.string.pro_discount, 100 - yearly * 100 / (monthly * 12))
        }
    }
}

/** A plan switched: shows the Pro-activated screen. */
class ObservePurchase(private val fragment: ProSwitchFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.purchased.collect { (fragment.activity as? ProActivity)?.onProAvailable() }
    }
}

/** Closes the switch page as back does: to the screen before it, or out of the Pro screens. */
class ObserveClose(private val fragment: ProSwitchFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.close.collect { fragment.requireActivity().onBackPressedDispatcher.onBackPressed() }
    }
}
