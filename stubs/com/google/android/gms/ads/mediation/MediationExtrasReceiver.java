// Stand-in for the mediation adapter type of Google Mobile Ads (com.google.android.gms:play-services-ads),
// which no registry here serves: the type that network extras bundles are keyed by.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
