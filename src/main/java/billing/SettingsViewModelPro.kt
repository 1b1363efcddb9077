package billing

import android.content.Context
import android.content.Intent
import com.dratara.survey.cam.R
import com.dratara.survey.cam.di.AppContainer
import com.dratara.survey.cam.ui.activity.ProActivity
import com.dratara.survey.cam.ui.viewmodel.SettingsViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

// The settings' members for the manage-subscription screen, written beside the store they read.

/** The subscription the account holds; collecting it first brings it up to date from the store. */
val SettingsViewModel.subscription: Flow<Subscription?>
    get() = AppContainer.billingRepository.let { billing ->
        flow {
            billing.refreshPurchases()
            emitAll(billing.subscription)
        }
    }

/**
 * Opens the plan-switch screen, where Play's purchase flow moves the subscription onto
 * [productId]'s plans (the app sells one such product, MONTHLY_OR_YEARLY).
 */
@Suppress("UNUSED_PARAMETER")
fun SettingsViewModel.openPlayStorePurchaseScreen(context: Context, productId: String) {
    context.startActivity(
        Intent(context, ProActivity::class.java).putExtra("START_FRAGMENT", R.layout.fragment_pro_switch)
    )
}
