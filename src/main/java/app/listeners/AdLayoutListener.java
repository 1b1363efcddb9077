/*
 * On the preview activity's first global layout, sets the banner's ad unit id and the activity's
 * ad size, and builds an AdMob request that asks for non-personalised ads when the user has turned
 * personalisation off. It then loads the ad and logs one of two Firebase Analytics events, chosen
 * by whether the device has internet. The activity's initialLayoutComplete flag turns every later
 * layout pass into a no-op. Each required activity field is checked when it is read, and a null
 * ends in a call naming that field followed by throw null.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratara.survey.cam.PreviewActivity;

import i4.Intrinsics;
import j5.AdRequest;
import j5.BaseAdView;

public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PreviewActivity activity;

    public AdLayoutListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        PreviewActivity previewActivity = this.activity;
        // The flag is set before any other work, so even if a later step throws, the setup is
        // never attempted again on later layouts.
        if (!previewActivity.initialLayoutComplete) {
            previewActivity.initialLayoutComplete = true;
            BaseAdView banner_ad_view_preview_activity = previewActivity.adViewPreviewActivity;
            if (banner_ad_view_preview_activity != null) {
                // The unit id and size are set before loadAd, which needs both on the view.
                banner_ad_view_preview_activity.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                BaseAdView banner_ad_view_preview_activity2 = previewActivity.adViewPreviewActivity;
                if (banner_ad_view_preview_activity2 != null) {
                    banner_ad_view_preview_activity2.setAdSize(previewActivity.getAdSize());
                    Bundle extras = new Bundle();
                    SharedPreferences sharedPreferences = previewActivity.advancedSettingsPrefs;
                    if (sharedPreferences != null) {
                        // A missing key defaults to true, so personalised ads are the default;
                        // only a stored false adds npa=1 to the extras.
                        if (!sharedPreferences.getBoolean("show_personalised_ads", true)) {
                            extras.putString("npa", "1");
                            Log.d("mylog", "showing non-personalised ads");
                        } else {
                            Log.d("mylog", "showing personalised ads");
                        }
                        AdRequest.Builder builder = new AdRequest.Builder();
                        // The extras are tied to the AdMob adapter class, so the npa flag is sent
                        // with requests through that network.
                        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                        AdRequest adRequest = new AdRequest(builder);
                        BaseAdView banner_ad_view_preview_activity3 = previewActivity.adViewPreviewActivity;
                        if (banner_ad_view_preview_activity3 != null) {
                            banner_ad_view_preview_activity3.loadAd(adRequest);
                            // The event is chosen by connectivity at the moment loadAd is called,
                            // not by whether the ad actually arrives.
                            if (!AppUtils.Companion.isInternetConnected(previewActivity)) {
                                FirebaseAnalytics firebaseAnalytics = previewActivity.firebaseAnalytics;
                                if (firebaseAnalytics != null) {
                                    firebaseAnalytics.logEvent("gallery_banner_not_loaded_internet", null);
                                } else {
                                    Intrinsics.s("firebaseAnalytics");
                                    throw null;
                                }
                            } else {
                                FirebaseAnalytics firebaseAnalytics2 = previewActivity.firebaseAnalytics;
                                if (firebaseAnalytics2 != null) {
                                    firebaseAnalytics2.logEvent("gallery_banner_loaded", null);
                                } else {
                                    Intrinsics.s("firebaseAnalytics");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.s("adViewPreviewActivity");
                            throw null;
                        }
                    } else {
                        Intrinsics.s("advancedSettingsPrefs");
                        throw null;
                    }
                } else {
                    Intrinsics.s("adViewPreviewActivity");
                    throw null;
                }
            } else {
                // The banner field is read again at each step, and a null at any of those reads
                // ends here or in one of the matching branches above.
                Intrinsics.s("adViewPreviewActivity");
                throw null;
            }
        }
    }
}
