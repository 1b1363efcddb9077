/*
 * Extends BillingClient with answers fixed in code, for tests that put it into AppContainer in
 * place of the real billing client. Connecting succeeds synchronously: startConnection reports OK
 * to its listener on the calling thread, and isReady and getConnectionState report connected.
 * Product queries answer OK with an empty list, both purchase queries answer with the one purchase
 * that bought builds, and acknowledgement answers OK. Launching a flow or a dialog returns OK
 * without calling any listener. The remaining async methods never call their listener, so a caller
 * waiting on them gets no answer.
 */
package com.dratara.survey.cam.ui.activity;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/** The tests' Play store: it connects, lists no plans, and reports the account's subscription as bought. */
final class TestStore extends BillingClient {
    /**
     * Built anew on each call, with only the response code set.
     */
    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    /**
     * The purchase is parsed from JSON by the library's Purchase constructor: one product, already
     * acknowledged and auto-renewing. The signature string is not verified by this class.
     */
    private static List<Purchase> bought() {
        try {
            return Collections.singletonList(new Purchase("{\"productId\":\"monthly_or_yearly\",\"purchaseToken\":\"token\","
                    + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"acknowledged\":true,\"autoRenewing\":true}", "signature"));
        } catch (org.json.JSONException e) {
            // The constructor declares the checked JSONException. The JSON is fixed, so a parse
            // failure turns into an AssertionError that fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * Reports connected even before startConnection is called.
     */
    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    @Override public BillingResult isFeatureSupported(String feature) { return ok(); }
    @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return ok(); }
    @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return ok(); }
    @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return ok(); }
    @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return ok(); }
    /**
     * Answers OK at once, on the calling thread.
     */
    @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { l.onAcknowledgePurchaseResponse(ok()); }
    /**
     * These empty bodies never call their listener.
     */
    @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { }
    @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { }
    @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { }
    @Override public void endConnection() { }
    @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { }
    @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { }
    @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { }
    /**
     * An empty list, so there are no product details to price plans with.
     */
    @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { l.onProductDetailsResponse(ok(), Collections.emptyList()); }
    @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { }
    @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { }
    /**
     * Both overloads return the same purchase, whatever product type is asked for.
     */
    @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { l.onQueryPurchasesResponse(ok(), bought()); }
    @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) { l.onQueryPurchasesResponse(ok(), bought()); }
    @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { }
    /**
     * The listener is told OK before startConnection returns, so code set to run once connected
     * runs inline.
     */
    @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(ok()); }
    @Override public boolean isReady() { return true; }
}
