/*
 * Dismisses the name notice on a click. It stores show_new_name_notice_conota as false in the
 * preferences given at construction, opens MainActivity, and finishes the notice activity so Back
 * does not return to it.
 */
package app.gallery.preview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dratara.survey.cam.ui.activity.MainActivity;
import com.dratara.survey.cam.NameUpdateActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NameNoticeClickListener implements View.OnClickListener {
    public final SharedPreferences prefs;
    public final NameUpdateActivity activity;

    public NameNoticeClickListener(SharedPreferences sharedPreferences, NameUpdateActivity nameUpdateActivity) {
        this.prefs = sharedPreferences;
        this.activity = nameUpdateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SharedPreferences sharedPreferences = this.prefs;
        NameUpdateActivity nameUpdateActivity = this.activity;
        Intrinsics.checkNotNullParameter(nameUpdateActivity, "this$0");
        // apply() updates the in-memory value at once and writes to disk later, so the flag
        // already reads false before the next screen starts.
        sharedPreferences.edit().putBoolean("show_new_name_notice_conota", false).apply();
        nameUpdateActivity.startActivity(new Intent(nameUpdateActivity, MainActivity.class));
        nameUpdateActivity.finish();
    }
}
