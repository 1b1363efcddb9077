// Stand-in helper for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry
// here serves: the stand-in ads load only while the device has a connected network.
package com.google.android.gms.ads.standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Connectivity {
    private Connectivity() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            NetworkInfo network = manager.getActiveNetworkInfo();
            return network != null && network.isConnected();
        } catch (SecurityException noNetworkStatePermission) {
            return false;
        }
    }
}
