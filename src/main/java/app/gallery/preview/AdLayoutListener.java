/*
 * Sets up and requests the main banner ad the first time the activity's layout completes, then
 * records one analytics event. onGlobalLayout can run on every layout pass, so the activity's
 * bannerVisible flag turns every pass after the first into a no-op. The ad unit, size and request
 * are each applied only when adView is non-null. The personalised-ads choice comes from the
 * default preferences.
 */
package app.gallery.preview;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratara.survey.cam.ui.activity.MainActivity;

import core.AppState;

import kotlin.jvm.internal.Intrinsics;

public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public AdLayoutListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        if (mainActivity.bannerVisible) {
            return;
        }
        // Set before any ad work, and even when adView is null, so no later layout pass retries
        // the setup.
        mainActivity.bannerVisible = true;
        AdView adView = mainActivity.adView;
        if (adView != null) {
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        }
        AdView adViewForSize = mainActivity.adView;
        if (adViewForSize != null) {
            adViewForSize.setAdSize(mainActivity.getAdSize());
        }
        Bundle bundle = new Bundle();
        // Read straight from the field rather than through getDefaultPreferences(), so it must
        // already be assigned when the first layout completes.
        SharedPreferences advancedSettingsPrefs = AppState.defaultPreferences;
        // A missing key counts as true, so personalised ads are the default.
        if (!advancedSettingsPrefs.getBoolean("show_personalised_ads", true)) {
            // In the AdMob network extras, npa set to "1" asks for non-personalised ads; otherwise
            // the bundle is sent empty.
            bundle.putString("npa", "1");
            Log.d("mylog", "showing non-personalised ads");
        } else {
            Log.d("mylog", "showing personalised ads");
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        AdRequest request = builder.build();
        AdView adViewToLoad = mainActivity.adView;
        if (adViewToLoad != null) {
            adViewToLoad.loadAd(request);
        }
        // The event reflects only the network check at request time, not whether the ad later
        // loaded. A null firebaseAnalytics throws UninitializedPropertyAccessException.
        if (AppState.scope.isNetworkUnavailable(mainActivity)) {
            FirebaseAnalytics analytics = mainActivity.firebaseAnalytics;
            if (analytics == null) {
                Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                throw null;
            }
            analytics.logEvent("main_banner_not_loaded_internet", null);
        } else {
            FirebaseAnalytics analytics = mainActivity.firebaseAnalytics;
            if (analytics == null) {
                Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                throw null;
            }
            analytics.logEvent("main_banner_loaded", null);
        }
    }
}
