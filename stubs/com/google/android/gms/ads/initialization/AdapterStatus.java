// Stand-in for Google Mobile Ads' adapter status (com.google.android.gms:play-services-ads), which no
// registry here serves: an adapter's state, a description and how long it took to start, in ms.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    State getInitializationState();

    String getDescription();

    int getLatency();

    enum State {
        NOT_READY,
        READY
    }
}
