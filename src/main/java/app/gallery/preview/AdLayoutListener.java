package app.gallery.preview;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.dratara.survey.cam.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sets up and loads the banner on the first global layout, when getAdSize() can use the laid-out
 * activity.
 */
public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public AdLayoutListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        MainActivity mainActivity = this.activity;
        int none = MainActivity.NONE;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // onGlobalLayout fires on every layout pass. The flag is set before loading so that later
        // passes, including ones the load itself causes, do nothing.
        if (mainActivity.bannerVisible) {
            return;
        }
        mainActivity.bannerVisible = true;
        // adView is read again before each use, and each step is skipped while it is null.
        i5.i_2 adView = mainActivity.adView;
        if (adView != null) {
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        }
        i5.i_2 adViewForSize = mainActivity.adView;
        if (adViewForSize != null) {
            adViewForSize.setAdSize(mainActivity.getAdSize());
        }
        Bundle bundle = new Bundle();
        SharedPreferences advancedSettingsPrefs = AppState.getAdvancedSettingsPrefs();
        // A missing key counts as true, so personalised ads are the default.
        // getAdvancedSettingsPrefs() throws if the prefs were never set.
        if (!advancedSettingsPrefs.getBoolean("show_personalised_ads", true)) {
            bundle.putString("npa", "1");
            Log.d("mylog", "showing non-personalised ads");
        } else {
            Log.d("mylog", "showing personalised ads");
        }
        i5.e_2.a_2 builder = new i5.e_2.a_2();
        builder.a((Class<Object>) (Class) AdMobAdapter.class, bundle);
        i5.e_2 request = new i5.e_2(builder);
        i5.i_2 adViewToLoad = mainActivity.adView;
        if (adViewToLoad != null) {
            adViewToLoad.b(request);
        }
    }
}
