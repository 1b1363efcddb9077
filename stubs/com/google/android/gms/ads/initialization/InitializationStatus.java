// Stand-in for Google Mobile Ads' initialization status (com.google.android.gms:play-services-ads),
// which no registry here serves: the state of each adapter, by adapter class name.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
