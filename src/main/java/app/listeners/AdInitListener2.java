/*
 * Runs once ad SDK initialization completes and logs one debug line under the MyApp tag for each
 * adapter in the status map. It then registers an AdLayoutListener on the preview activity's
 * banner view, which sets up and loads the ad on a later layout pass.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdView;
import com.dratara.survey.cam.PreviewActivity;
import com.dratara.survey.cam.R;

import i4.Intrinsics;
import o5.AdapterStatus;
import o5.InitializationStatus;
import o5.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class AdInitListener2 implements OnInitializationCompleteListener {
    public final PreviewActivity activity;

    public AdInitListener2(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        PreviewActivity previewActivity = this.activity;

        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        Intrinsics.f(statusMap, "initializationStatus.adapterStatusMap");
        Iterator keyIterator = statusMap.keySet().iterator();
        while (keyIterator.hasNext()) {
            String adapterClass = (String) keyIterator.next();
            AdapterStatus status = statusMap.get(adapterClass);
            // The three values fill the format's placeholders in order; the copy has the same
            // length, so all three are kept.
            String message = String.format("Adapter name: %s, Description: %s, Latency: %d", Arrays.copyOf(new Object[]{adapterClass, status.a(), status.b()}, 3));
            Intrinsics.f(message, "format(format, *args)");
            Log.d("MyApp", message);
        }

        // Loading is left to the layout listener, whose initialLayoutComplete guard makes it act
        // only once even though it stays registered for every layout pass.
        AdView adView = (AdView) previewActivity.findCachedViewById(R.id.adview_preview_activity);
        adView.getViewTreeObserver().addOnGlobalLayoutListener(
                new AdLayoutListener(previewActivity));
    }
}
