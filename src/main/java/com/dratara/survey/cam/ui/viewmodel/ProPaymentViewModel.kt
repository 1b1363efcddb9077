package com.dratara.survey.cam.ui.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.BillingRepository
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.dratara.survey.cam.R
import data.LocalRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The payment page's state: the plans of the Play subscription, the plan chosen, buy and restore. */
open class ProPaymentViewModel(protected val billing: BillingRepository, localRepository: LocalRepository) : ViewModel() {
    /** Whether Pro is active (bought now or before). */
    val purchaseState: StateFlow<Boolean> = localRepository.proState

    /** The subscription with its plans and prices, null until the store lists it. */
    val productDetails: StateFlow<ProductDetails?> = billing.product

    /** The plan chosen: monthly (true) or yearly. */
    val monthly = MutableStateFlow(true)

    val loading = MutableStateFlow(false)

    /** Messages for the user (string ids): the store's refusals. */
    val errors = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    /** Pages to open: "Privacy" (the privacy policy) or "Terms". */
    val navigation = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /** The answer to each restore: whether the store found a subscription. */
    val restoreState = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** Purchase flows that ended with the plan bought. */
    val purchased = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    init {
        viewModelScope.launch {
            billing.purchaseResults.collect {
                if (it.responseCode == BillingResponseCode.OK) purchased.emit(Unit)
                else if (it.responseCode != BillingResponseCode.USER_CANCELED) errors.emit(messageOf(it))
            }
        }
    }

    /** Asks the store for the plans and their prices. */
    suspend fun loadPrices() {
        loading.value = true
        billing.loadProduct()
        loading.value = false
    }

    /** Brings the Pro state up to date from the store. */
    suspend fun refresh() {
        billing.refreshPurchases()
    }

    /** Starts the store's purchase of the chosen plan. */
    fun pay(activity: Activity) {
        val result = billing.launchPurchase(activity, monthly.value)
        if (result.responseCode != BillingResponseCode.OK) errors.tryEmit(messageOf(result))
    }

    /** Looks for a subscription the account already holds. */
    fun restore() {
        viewModelScope.launch {
            loading.value = true
            val result = billing.refreshPurchases()
            loading.value = false
            if (result.responseCode == BillingResponseCode.OK) restoreState.emit(purchaseState.value)
            else errors.emit(messageOf(result))
        }
    }

    private fun messageOf(result: BillingResult): Int = when (result.responseCode) {
        BillingResponseCode.ITEM_UNAVAILABLE -> R.string.pro_plan_unavailable
        BillingResponseCode.ITEM_ALREADY_OWNED -> R.string.pro_already_owned
        else -> R.string.pro_store_unavailable
    }
}
