package billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * The subscription the account holds, as the manage and payment screens show it. Play's client
 * reports the product, the purchase time and whether it renews; the plan is the one last bought
 * through the app, and the dates and the price follow from that plan (null or 0 where unknown).
 */
data class Subscription(
    val productId: String,
    val purchaseToken: String,
    /** Whether the plan is the monthly one (false: yearly), null where unknown. */
    val monthly: Boolean?,
    /** The next renewal (or the end, when it no longer renews), in ms. */
    val renewDate: Long?,
    /** The end of a subscription that no longer renews, as shown; null while it renews. */
    val experationDate: String?,
    /** The part of the plan's price charged at the renewal: a full period, 1.0, while it renews. */
    val nextPayment: Double?,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    /** A note on the subscription from the app's own server (e.g. "free_trial_lapsed"); Play reports none. */
    val opts: String? = null,
) {
    companion object {
        fun of(purchase: Purchase, monthly: Boolean?, offer: ProductDetails.SubscriptionOfferDetails?): Subscription {
            val price = offer?.pricingPhases?.pricingPhaseList?.lastOrNull()
            val renewDate = monthly?.let {
                val date = Calendar.getInstance().apply { timeInMillis = purchase.purchaseTime }
                val now = System.currentTimeMillis()
                while (date.timeInMillis <= now) date.add(if (it) Calendar.MONTH else Calendar.YEAR, 1)
                date.timeInMillis
            }
            return Subscription(
                productId = purchase.products.firstOrNull() ?: "",
                purchaseToken = purchase.purchaseToken,
                monthly = monthly,
                renewDate = renewDate,
                experationDate = if (purchase.isAutoRenewing) null else renewDate?.let { DateFormat.getDateInstance().format(Date(it)) },
                nextPayment = if (purchase.isAutoRenewing) 1.0 else null,
                priceAmountMicros = price?.priceAmountMicros ?: 0,
                priceCurrencyCode = price?.priceCurrencyCode ?: "",
            )
        }
    }
}
