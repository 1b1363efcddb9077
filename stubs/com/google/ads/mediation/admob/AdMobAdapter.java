// Stand-in for the AdMob mediation adapter of Google Mobile Ads (com.google.android.gms:play-services-ads),
// which no registry here serves: the class that keys the AdMob network extras bundle ("npa").
package com.google.ads.mediation.admob;

public final class AdMobAdapter implements com.google.android.gms.ads.mediation.MediationExtrasReceiver {}
