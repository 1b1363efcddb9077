package billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import data.LocalRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/** The Play subscription the app sells: one product whose base plans are monthly and yearly. */
const val MONTHLY_OR_YEARLY = "monthly_or_yearly"

/**
 * The app's Play Billing store: it lists the plans of [MONTHLY_OR_YEARLY], buys or switches a plan
 * and reads the subscriptions the account holds. What Play reports as bought goes into
 * [LocalRepository.proState], the Pro state the whole app reads. Where Google Play is missing
 * (a test machine) the client answers BILLING_UNAVAILABLE at once, so nothing is bought.
 */
class BillingRepository(
    private val context: Context,
    private val localRepository: LocalRepository,
    private val newClient: (Context, PurchasesUpdatedListener) -> BillingClient,
) : PurchasesUpdatedListener {
    /** The connection to Play; a new one is made where the last one is not ready. */
    private var client: BillingClient? = null

    /** MONTHLY_OR_YEARLY with its plans and prices, null until Play lists it. */
    val product = MutableStateFlow<ProductDetails?>(null)

    /** The subscription Play reports for this account, null while there is none. */
    val subscription = MutableStateFlow<Subscription?>(null)

    /** Play's answer to the last request for the product (the connection's, where that failed). */
    private var productResult = result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)

    /** The end of each purchase flow Play reports, bought or not. */
    val purchaseResults = MutableSharedFlow<BillingResult>(extraBufferCapacity = 1)

    /** A client connected to Play with Play's answer to the connection (a new client where the last one is not ready). */
    private suspend fun connect(): Pair<BillingClient, BillingResult> {
        client?.takeIf { it.isReady }?.let { return it to result(BillingClient.BillingResponseCode.OK) }
        client?.endConnection()
        val fresh = newClient(context.applicationContext, this).also { client = it }
        return fresh to suspendCancellableCoroutine { continuation ->
            fresh.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (continuation.isActive) continuation.resume(result)
                }

                override fun onBillingServiceDisconnected() = Unit
            })
        }
    }

    /** Asks Play for MONTHLY_OR_YEARLY and its plans. */
    suspend fun loadProduct(): BillingResult = withContext(Dispatchers.Main) {
        val (client, connected) = connect()
        productResult = connected
        if (connected.responseCode != BillingClient.BillingResponseCode.OK) return@withContext connected
        val params = QueryProductDetailsParams.newBuilder().setProductList(
            listOf(
                QueryProductDetailsParams.Product.newBuilder().setProductId(MONTHLY_OR_YEARLY)
                    .setProductType(BillingClient.ProductType.SUBS).build()
            )
        ).build()
        suspendCancellableCoroutine { continuation ->
            client.queryProductDetailsAsync(params) { result, details ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) product.value = details.firstOrNull()
                productResult = result
                if (continuation.isActive) continuation.resume(result)
            }
        }
    }

    /** Reads the subscriptions the account holds from Play; the Pro state follows them. */
    suspend fun refreshPurchases(): BillingResult = withContext(Dispatchers.Main) {
        val (client, connected) = connect()
        if (connected.responseCode != BillingClient.BillingResponseCode.OK) return@withContext connected
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        suspendCancellableCoroutine { continuation ->
            client.queryPurchasesAsync(params) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) update(purchases, true)
                if (continuation.isActive) continuation.resume(result)
            }
        }
    }

    /**
     * Starts Play's purchase flow for the monthly or the yearly plan; with a subscription already
     * held, the new plan replaces it. Returns Play's answer to the start (the end comes to
     * [purchaseResults]).
     */
    fun launchPurchase(activity: Activity, monthly: Boolean): BillingResult {
        val details = product.value
        if (details == null && productResult.responseCode != BillingClient.BillingResponseCode.OK) return productResult
        val offer = details?.plan(monthly) ?: return result(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
        val client = client?.takeIf { it.isReady } ?: return result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
                    .setOfferToken(offer.offerToken).build()
            )
        )
        subscription.value?.let {
            params.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(it.purchaseToken)
                    .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                    .build()
            )
        }
        localRepository.preferences.edit().putBoolean(PLAN_KEY, monthly).apply()
        return client.launchBillingFlow(activity, params.build())
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) update(purchases, false)
        purchaseResults.tryEmit(result)
    }

    /**
     * Takes the subscription Play reports as bought; [complete] says whether [purchases] holds all
     * the account's subscriptions (then none bought turns Pro off) or only the ones just bought.
     */
    private fun update(purchases: List<Purchase>, complete: Boolean) {
        val bought = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        if (bought == null && !complete) return
        localRepository.proState.value = bought != null
        subscription.value = bought?.let {
            val monthly = if (localRepository.preferences.contains(PLAN_KEY)) localRepository.preferences.getBoolean(PLAN_KEY, true) else null
            Subscription.of(it, monthly, monthly?.let { m -> product.value?.plan(m) })
        }
        if (bought != null && !bought.isAcknowledged) {
            client?.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(bought.purchaseToken).build()) {}
        }
    }

    private fun result(code: Int): BillingResult = BillingResult.newBuilder().setResponseCode(code).build()

    companion object {
        /** The plan last bought through the app (Play's client does not tell which plan a subscription is on). */
        private const val PLAN_KEY = "pro_plan_monthly"
    }
}

/** The offer of this subscription whose recurring price is charged monthly (P1M) or yearly (P1Y). */
fun ProductDetails.plan(monthly: Boolean): ProductDetails.SubscriptionOfferDetails? =
    subscriptionOfferDetails?.firstOrNull {
        it.pricingPhases.pricingPhaseList.lastOrNull()?.billingPeriod == if (monthly) "P1M" else "P1Y"
    }
