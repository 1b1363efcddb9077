/*
 * Sets up and requests the preview screen's banner ad the first time a global layout pass reaches
 * this listener. It reads the PreviewActivity's adView, advancedSettingsPrefs and
 * firebaseAnalytics fields, so those must be set before layout happens. The activity's isActive
 * flag is set before any other work, so later layout passes do nothing. After the request is sent,
 * one of two analytics events is logged depending on network availability.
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
import com.dratara.survey.cam.PreviewActivity;

import core.AppState;
import kotlin.jvm.internal.Intrinsics;

public final class AdLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PreviewActivity activity;

    public AdLayoutListener2(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        PreviewActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // isActive is shared with the activity and is set before anything can throw, so the ad
        // setup runs at most once while the flag stays true, even if a step below fails.
        if (!activity.isActive) {
            activity.isActive = true;
            // adView is read again and null-checked before each use, so a null view skips the unit
            // id, size and request but still reaches the preference read below.
            AdView adView = activity.adView;
            if (adView != null) {
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            }

            adView = activity.adView;
            if (adView != null) {
                adView.setAdSize(activity.getAdSize());
            }

            Bundle extras = new Bundle();
            SharedPreferences advancedSettingsPrefs = activity.advancedSettingsPrefs;
            // If the preferences were never initialized this throws; isActive is already true, so
            // no later layout pass retries.
            if (advancedSettingsPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("advancedSettingsPrefs");
                throw null;
            }

            // The key defaults to true when absent; only an explicit false adds npa "1" to the
            // AdMob network extras, e.g. a user who turned the option off gets the extra, a new
            // install does not.
            if (!advancedSettingsPrefs.getBoolean("show_personalised_ads", true)) {
                extras.putString("npa", "1");
                Log.d("mylog", "showing non-personalised ads");
            } else {
                Log.d("mylog", "showing personalised ads");
            }

            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            AdRequest adRequest = requestBuilder.build();
            AdView targetAdView = activity.adView;
            if (targetAdView != null) {
                targetAdView.loadAd(adRequest);
                // The event is chosen by a network check right after loadAd is called, not by a
                // load result callback; firebaseAnalytics must be initialized in either branch or
                // it throws.
                if (AppState.scope.isNetworkUnavailable(activity)) {
                    FirebaseAnalytics firebaseAnalytics = activity.firebaseAnalytics;
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent("gallery_banner_not_loaded_internet", null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                        throw null;
                    }
                } else {
                    FirebaseAnalytics firebaseAnalytics2 = activity.firebaseAnalytics;
                    if (firebaseAnalytics2 != null) {
                        firebaseAnalytics2.logEvent("gallery_banner_loaded", null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                        throw null;
                    }
                }
            }
        }

    }
}
