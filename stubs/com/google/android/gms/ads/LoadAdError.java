// Stand-in for Google Mobile Ads' load error (com.google.android.gms:play-services-ads), which no
// registry here serves: why an ad failed to load.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
