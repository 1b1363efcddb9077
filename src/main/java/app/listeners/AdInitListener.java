/*
 * Receives the mobile ads SDK's initialization result for MainActivity and writes one debug log
 * line per mediation adapter. It then hands banner loading to a GlobalLayoutAdLoader attached to
 * the main banner's layout observer. Loading therefore waits until the view tree next lays out,
 * and the loader's own flag limits it to one request.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.dratara.survey.cam.MainActivity;
import com.dratara.survey.cam.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Map;

public final class AdInitListener implements OnInitializationCompleteListener {
    public final MainActivity activity;

    public AdInitListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(final InitializationStatus initializationStatus) {
        MainActivity activity = this.activity;
        Map<String, AdapterStatus> map = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : map.keySet()) {
            AdapterStatus status = map.get(adapterClass);
            Object[] args = new Object[3];
            args[0] = adapterClass;
            // checkNotNull throws a NullPointerException if the map holds a key mapped to null,
            // which ends the method before the banner listener is registered.
            Intrinsics.checkNotNull(status);
            args[1] = status.getDescription();
            args[2] = status.getLatency();
            // Latency is a long, which %d accepts; an adapter reporting 120 ms logs "Latency:
            // 120".
            String message = String.format("Adapter name: %s, Description: %s, Latency: %d", Arrays.copyOf(args, 3));
            Log.d("MyApp", message);
        }
        ((AdView) activity._$_findCachedViewById(R.id.adview_main_activity)).getViewTreeObserver()
                .addOnGlobalLayoutListener(new GlobalLayoutAdLoader(activity));
    }
}
