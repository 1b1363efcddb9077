/*
 * Dismisses the new-name notice. On click it stores false under show_new_name_notice, opens
 * MainActivity and finishes NameUpdateActivity so that Back does not return to the notice.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dratara.survey.cam.MainActivity;
import com.dratara.survey.cam.NameUpdateActivity;

public final class NameNoticeDismissListener implements View.OnClickListener {
    public final SharedPreferences prefs;
    public final NameUpdateActivity activity;

    public NameNoticeDismissListener(final SharedPreferences sharedPreferences, final NameUpdateActivity nameUpdateActivity) {
        this.prefs = sharedPreferences;
        this.activity = nameUpdateActivity;
    }

    @Override
    public final void onClick(final View view) {
        SharedPreferences prefs = this.prefs;
        NameUpdateActivity activity = this.activity;
        // apply writes to disk asynchronously, so the activity switch does not wait for the write.
        prefs.edit().putBoolean("show_new_name_notice", false).apply();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
