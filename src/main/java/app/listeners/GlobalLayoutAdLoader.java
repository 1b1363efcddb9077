/*
 * Loads the main banner ad on the first global layout of MainActivity's view tree, using the
 * activity's adLoaded flag so later layout passes do nothing. It sets the ad unit and size, builds
 * a request that asks for non-personalised ads when the advanced settings turn personalised ads
 * off, starts the load, and logs one analytics event based on network availability.
 * adViewMainActivity, firebaseAnalytics and AppState's advancedSettingsPrefs must be set
 * beforehand, otherwise UninitializedPropertyAccessException is thrown.
 */
package app.listeners;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratara.survey.cam.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GlobalLayoutAdLoader implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public GlobalLayoutAdLoader(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        MainActivity activity = this.activity;
        // Load the banner only once, after the first layout pass
        if (!activity.adLoaded) {
            // The flag is set before any other work, so if a later step throws, the banner is not
            // retried on the next layout.
            activity.adLoaded = true;
            BaseAdView adView = activity.adViewMainActivity;
            if (adView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adViewMainActivity");
                throw null;
            }
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            BaseAdView adViewForSize = activity.adViewMainActivity;
            if (adViewForSize == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adViewMainActivity");
                throw null;
            }
            adViewForSize.setAdSize(activity.getAdSize());
            Bundle bundle = new Bundle();
            // The preference defaults to true, so personalised ads are requested unless false has
            // been stored. Only the false case puts npa=1 into the AdMob extras bundle.
            if (!AppState.getAdvancedSettingsPrefs().getBoolean("show_personalised_ads", true)) {
                bundle.putString("npa", "1");
                Log.d("mylog", "showing non-personalised ads");
            } else {
                Log.d("mylog", "showing personalised ads");
            }
            AdRequest.Builder builder = new AdRequest.Builder();
            // In the personalised case an empty bundle is still attached.
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
            AdRequest adRequest = builder.build();
            BaseAdView adViewForLoad = activity.adViewMainActivity;
            if (adViewForLoad == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adViewMainActivity");
                throw null;
            }
            adViewForLoad.loadAd(adRequest);
            // The event is chosen from network state when the request is sent. Because loadAd is
            // asynchronous, neither event reports whether an ad actually arrived.
            if (AppState.cameraUtils.isNetworkUnavailable(activity)) {
                FirebaseAnalytics analytics = activity.firebaseAnalytics;
                if (analytics == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                    throw null;
                }
                analytics.logEvent("main_banner_not_loaded_internet", null);
            } else {
                FirebaseAnalytics analytics = activity.firebaseAnalytics;
                if (analytics == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                    throw null;
                }
                analytics.logEvent("main_banner_loaded", null);
            }
        }
    }
}
