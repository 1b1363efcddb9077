// Stand-in for Google Mobile Ads' load callback (com.google.android.gms:play-services-ads), which no
// registry here serves: told when a full-screen ad has loaded or failed to load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
