/*
 * Saves three boxes to SharedPreferences, with the type choosing both the box and how target is
 * cast. Type 0 copies project_switch1 of a PreferenceIntroActivity into photoProjectPref. Types
 * above 1 copy project_switch2 of a SettingsFragment into fileProjectPref. Type 1 handles
 * notes_switch1 and keeps at least one of the two notes boxes checked: unchecking it while
 * notes_switch2 is also off checks notes_switch2 and shows a toast. AccuracyNotesSwitchListener
 * applies the mirror rule to notes_switch2.
 */
package app.gallery.preview;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ProjectNotesSwitchListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which switch this listener handles
    public final int type;
    /**
     * PreferenceIntroActivity for types 0 and 1, SettingsFragment for every other type; a wrong
     * pairing fails at the cast.
     */
    public final Object target;

    public ProjectNotesSwitchListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.type) {
            case 0:
                PreferenceIntroActivity activity = (PreferenceIntroActivity) this.target;
                int i = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                CheckBox projectSwitch1 = (CheckBox) activity.findCachedView(R.id.project_switch1);
                Intrinsics.checkNotNull(projectSwitch1);
                Boolean projectChecked = Boolean.valueOf(projectSwitch1.isChecked());
                Intrinsics.checkNotNull(projectChecked);
                if (projectChecked.booleanValue()) {
                    SharedPreferences sharedPreferences = activity.prefs;
                    if (sharedPreferences != null) {
                        sharedPreferences.edit().putBoolean("photoProjectPref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences2 = activity.prefs;
                if (sharedPreferences2 != null) {
                    sharedPreferences2.edit().putBoolean("photoProjectPref", false).apply();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            case 1:
                PreferenceIntroActivity introActivity = (PreferenceIntroActivity) this.target;
                int i2 = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(introActivity, "this$0");
                CheckBox notesSwitch1 = (CheckBox) introActivity.findCachedView(R.id.notes_switch1);
                Intrinsics.checkNotNull(notesSwitch1);
                Boolean notesChecked = Boolean.valueOf(notesSwitch1.isChecked());
                Intrinsics.checkNotNull(notesChecked);
                // Turning notes on needs no cross-check, because only turning them off can leave
                // both notes boxes empty.
                if (notesChecked.booleanValue()) {
                    SharedPreferences sharedPreferences3 = introActivity.prefs;
                    if (sharedPreferences3 != null) {
                        sharedPreferences3.edit().putBoolean("photoNotesPref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                CheckBox notesSwitch2 = (CheckBox) introActivity.findCachedView(R.id.notes_switch2);
                Intrinsics.checkNotNull(notesSwitch2);
                // The other notes box is still on, so this one may go off as is.
                if (notesSwitch2.isChecked()) {
                    SharedPreferences sharedPreferences4 = introActivity.prefs;
                    if (sharedPreferences4 != null) {
                        sharedPreferences4.edit().putBoolean("photoNotesPref", false).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences5 = introActivity.prefs;
                if (sharedPreferences5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Both boxes would now be off, so photoNotesPref is still saved as false and
                // notes_switch2 is checked instead of this one. Example: with notes_switch2 off,
                // unchecking notes_switch1 gives photoNotesPref=false, checks notes_switch2 and
                // shows a long toast. fileNotesPref is not written here; checking notes_switch2
                // notifies any listener on that box.
                sharedPreferences5.edit().putBoolean("photoNotesPref", false).apply();
                CheckBox notesSwitch22 = (CheckBox) introActivity.findCachedView(R.id.notes_switch2);
                Intrinsics.checkNotNull(notesSwitch22);
                notesSwitch22.setChecked(true);
                Toast.makeText(introActivity, R.string.notes_always_on, 1).show();
                return;
            // Any type other than 0 and 1 ends up here and treats target as a SettingsFragment.
            default:
                SettingsFragment fragment = (SettingsFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                CheckBox projectSwitch2 = (CheckBox) fragment.findCachedView(R.id.project_switch2);
                Intrinsics.checkNotNull(projectSwitch2);
                Boolean fileProjectChecked = Boolean.valueOf(projectSwitch2.isChecked());
                Intrinsics.checkNotNull(fileProjectChecked);
                if (fileProjectChecked.booleanValue()) {
                    SharedPreferences sharedPreferences6 = fragment.prefs;
                    if (sharedPreferences6 != null) {
                        sharedPreferences6.edit().putBoolean("fileProjectPref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences7 = fragment.prefs;
                if (sharedPreferences7 != null) {
                    sharedPreferences7.edit().putBoolean("fileProjectPref", false).apply();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
        }
    }
}
