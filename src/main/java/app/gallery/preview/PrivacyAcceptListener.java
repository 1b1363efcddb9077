/*
 * Records acceptance of an updated privacy notice: turns on Firebase analytics, Crashlytics and
 * personalised ads in the default preferences, stores the accepted policy version in the notice
 * preferences, then starts MainActivity and finishes the update screen.
 */
package app.gallery.preview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dratara.survey.cam.ui.activity.MainActivity;
import com.dratara.survey.cam.PrivacyUpdateActivity;
import com.dratara.survey.cam.R;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyAcceptListener implements View.OnClickListener {
    public final SharedPreferences defaultPrefs;
    public final SharedPreferences noticePrefs;
    public final PrivacyUpdateActivity activity;

    public PrivacyAcceptListener(SharedPreferences defaultPrefs, SharedPreferences noticePrefs, PrivacyUpdateActivity activity) {
        this.defaultPrefs = defaultPrefs;
        this.noticePrefs = noticePrefs;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences defaultPrefs = this.defaultPrefs;
        SharedPreferences noticePrefs = this.noticePrefs;
        PrivacyUpdateActivity activity = this.activity;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Each setting is written with its own edit and apply, so each is persisted
        // asynchronously.
        defaultPrefs.edit().putBoolean("send_analytics_firebase", true).apply();
        defaultPrefs.edit().putBoolean("send_crashlytics_firebase", true).apply();
        defaultPrefs.edit().putBoolean("show_personalised_ads", true).apply();
        // The stored version is the privacy_policy_date string resource, so acceptance is recorded
        // against that resource's current value.
        noticePrefs.edit().putString("privacy_notice_version_accepted", activity.getResources().getString(R.string.privacy_policy_date)).apply();
        activity.startActivity(new Intent(activity, MainActivity.class));
        // finish runs after startActivity so the update screen closes once MainActivity is
        // launched.
        activity.finish();
    }
}
