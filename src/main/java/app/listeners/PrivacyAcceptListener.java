/*
 * Handles acceptance of an updated privacy notice. It writes true to three keys in the settings
 * preferences and stores the current privacy_policy_date string as the accepted notice version. It
 * then opens MainActivity and finishes the update screen.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dratara.survey.cam.MainActivity;
import com.dratara.survey.cam.PrivacyUpdateActivity;
import com.dratara.survey.cam.R;

public final class PrivacyAcceptListener implements View.OnClickListener {
    public final SharedPreferences analyticsPrefs;
    public final SharedPreferences noticePrefs;
    public final PrivacyUpdateActivity activity;

    public PrivacyAcceptListener(SharedPreferences analyticsPrefs, SharedPreferences noticePrefs, PrivacyUpdateActivity activity) {
        this.analyticsPrefs = analyticsPrefs;
        this.noticePrefs = noticePrefs;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences settingsPrefs = this.analyticsPrefs;
        SharedPreferences noticePrefs=this.noticePrefs;
        PrivacyUpdateActivity updateActivity=this.activity;

        // Each put gets its own edit and apply, so the three writes are queued as separate
        // asynchronous commits rather than as one.
        settingsPrefs.edit().putBoolean("send_analytics_firebase", true).apply();
        settingsPrefs.edit().putBoolean("send_crashlytics_firebase", true).apply();
        settingsPrefs.edit().putBoolean("show_personalise_ads", true).apply();
        // The accepted version is the resource string itself, so any change to privacy_policy_date
        // produces a new version value.
        noticePrefs.edit().putString("privacy_notice_version_accepted", updateActivity.getResources().getString(R.string.privacy_policy_date)).apply();
        Intent intent = new Intent(updateActivity, MainActivity.class);
        updateActivity.startActivity(intent);
        // Finishing after startActivity removes this screen from the back stack, so Back from
        // MainActivity does not return to it.
        updateActivity.finish();
    }
}
