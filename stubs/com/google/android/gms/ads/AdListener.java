// Stand-in for Google Mobile Ads' banner listener (com.google.android.gms:play-services-ads), which no
// registry here serves: told when a banner has loaded or failed to load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
