package com.dratara.survey.cam.ui.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import billing.BillingRepository
import billing.Subscription
import com.dratara.survey.cam.R
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.purchaseWith
import data.LocalRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The photo payment page's state, sold through RevenueCat (offering "default", its monthly and
 * annual packages). RevenueCat runs only once the app configures it with its API key, which this
 * tree does not hold: until then there are no offerings and a purchase answers that the store is
 * not available, so nothing is bought.
 */
class PaymentViewModel(
    application: Application,
    private val localRepository: LocalRepository,
    billing: BillingRepository,
) : AndroidViewModel(application) {
    /** Whether Pro is active (the app-wide Pro state). */
    val isPro: StateFlow<Boolean> = localRepository.proState

    /** The subscription the account holds, null while there is none. */
    val subscription: StateFlow<Subscription?> = billing.subscription

    /** RevenueCat's offerings, null until it lists them. */
    val offerings = MutableStateFlow<Offerings?>(null)

    /** The subscription product the page offers, by store ("google_subs"). */
    val product = MutableStateFlow<Map<String, StoreProduct>>(emptyMap())

    val loading = MutableStateFlow(false)

    /** A message for the user; null while there is none. */
    val errorMsg = MutableStateFlow<String?>(null)

    private var monthlyChosen = true

    init {
        if (Purchases.isConfigured) {
            loading.value = true
            Purchases.sharedInstance.getOfferingsWith({
                loading.value = false
                errorMsg.value = it.message
            }) {
                loading.value = false
                offerings.value = it
            }
        }
    }

    /** Chooses the monthly (true) or the annual package; without an argument keeps the choice. */
    fun monthly(monthly: Boolean = monthlyChosen) {
        monthlyChosen = monthly
    }

    /** Buys the chosen package; what RevenueCat reports as active becomes the app's Pro state. */
    fun purchase(activity: Activity) {
        errorMsg.value = null
        val offering = offerings.value?.getOffering("default")
        val chosen = if (monthlyChosen) offering?.monthly else offering?.annual
        if (!Purchases.isConfigured || chosen == null) {
            errorMsg.value = getApplication<Application>().getString(R.string.pro_store_unavailable)
            return
        }
        loading.value = true
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(activity, chosen).build(),
            onError = { error, userCancelled ->
                loading.value = false
                if (!userCancelled) errorMsg.value = error.message
            },
            onSuccess = { _, customerInfo ->
                loading.value = false
                localRepository.proState.value = customerInfo.entitlements.active.isNotEmpty()
            },
        )
    }
}
