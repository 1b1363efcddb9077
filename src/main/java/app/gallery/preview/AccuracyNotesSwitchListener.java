/*
 * Saves three boxes to SharedPreferences and enforces two pairing rules, with target cast
 * according to type. Type 0 handles accuracy_switch1: checking it saves photoAccuracyPref and,
 * unless the activity's photoCoordinates field passes the check against Boolean.TRUE, also forces
 * photoCoordinatesPref and coordinates_switch1 on. Type 1 handles notes_switch2 and keeps a notes
 * box on by checking notes_switch1 when both would be off. Other types copy project_switch1 of a
 * SettingsFragment into photoProjectPref, the same key ProjectNotesSwitchListener writes from the
 * intro activity. photoCoordinates is set by IntroCoordinatesSwitchListener.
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

public final class AccuracyNotesSwitchListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which switch this listener handles
    public final int type;
    /**
     * PreferenceIntroActivity for types 0 and 1, SettingsFragment otherwise; the casts below fail
     * on a mismatch.
     */
    public final Object target;

    public AccuracyNotesSwitchListener(Object obj, int i) {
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
                CheckBox accuracySwitch1 = (CheckBox) activity.findCachedView(R.id.accuracy_switch1);
                Intrinsics.checkNotNull(accuracySwitch1);
                Boolean accuracyChecked = Boolean.valueOf(accuracySwitch1.isChecked());
                Intrinsics.checkNotNull(accuracyChecked);
                if (accuracyChecked.booleanValue()) {
                    // Coordinates are recorded as on, so saving the accuracy flag is all that is
                    // needed.
                    if (Intrinsics.areEqual(activity.photoCoordinates, Boolean.TRUE)) {
                        SharedPreferences sharedPreferences = activity.prefs;
                        if (sharedPreferences != null) {
                            sharedPreferences.edit().putBoolean("photoAccuracyPref", true).apply();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    SharedPreferences sharedPreferences2 = activity.prefs;
                    if (sharedPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // Coordinates are not recorded as on: accuracy is saved first, then
                    // coordinates are switched on so the pair stays consistent.
                    sharedPreferences2.edit().putBoolean("photoAccuracyPref", true).apply();
                    CheckBox accuracySwitch12 = (CheckBox) activity.findCachedView(R.id.accuracy_switch1);
                    Intrinsics.checkNotNull(accuracySwitch12);
                    // The box was read as checked just above, so this call leaves it unchanged.
                    accuracySwitch12.setChecked(true);
                    SharedPreferences sharedPreferences3 = activity.prefs;
                    if (sharedPreferences3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // Only the pref is written here; the photoCoordinates field is left to
                    // whatever runs when coordinates_switch1 is checked on the next line. Example:
                    // with coordinates off, checking accuracy_switch1 gives photoAccuracyPref=true
                    // and photoCoordinatesPref=true, checks coordinates_switch1 and shows a long
                    // toast.
                    sharedPreferences3.edit().putBoolean("photoCoordinatesPref", true).apply();
                    CheckBox coordinatesSwitch1 = (CheckBox) activity.findCachedView(R.id.coordinates_switch1);
                    Intrinsics.checkNotNull(coordinatesSwitch1);
                    coordinatesSwitch1.setChecked(true);
                    Toast.makeText(activity, R.string.coordinates_photo_activated, 1).show();
                    return;
                }
                // Turning accuracy off leaves coordinates alone; the dependency runs in one
                // direction only.
                SharedPreferences sharedPreferences4 = activity.prefs;
                if (sharedPreferences4 != null) {
                    sharedPreferences4.edit().putBoolean("photoAccuracyPref", false).apply();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            case 1:
                PreferenceIntroActivity introActivity = (PreferenceIntroActivity) this.target;
                int i2 = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(introActivity, "this$0");
                CheckBox notesSwitch2 = (CheckBox) introActivity.findCachedView(R.id.notes_switch2);
                Intrinsics.checkNotNull(notesSwitch2);
                Boolean notesChecked = Boolean.valueOf(notesSwitch2.isChecked());
                Intrinsics.checkNotNull(notesChecked);
                // Notes for the file name switched on are stored directly.
                if (notesChecked.booleanValue()) {
                    SharedPreferences sharedPreferences5 = introActivity.prefs;
                    if (sharedPreferences5 != null) {
                        sharedPreferences5.edit().putBoolean("fileNotesPref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                CheckBox notesSwitch1 = (CheckBox) introActivity.findCachedView(R.id.notes_switch1);
                Intrinsics.checkNotNull(notesSwitch1);
                // Photo notes are still on, so file notes may go off with no further change.
                if (notesSwitch1.isChecked()) {
                    SharedPreferences sharedPreferences6 = introActivity.prefs;
                    if (sharedPreferences6 != null) {
                        sharedPreferences6.edit().putBoolean("fileNotesPref", false).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences7 = introActivity.prefs;
                if (sharedPreferences7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Neither notes box would be checked, so fileNotesPref is kept false and
                // notes_switch1 is checked instead, letting photo notes take over. Example: with
                // notes_switch1 off, unchecking notes_switch2 gives fileNotesPref=false, checks
                // notes_switch1 and shows a long toast.
                sharedPreferences7.edit().putBoolean("fileNotesPref", false).apply();
                CheckBox notesSwitch12 = (CheckBox) introActivity.findCachedView(R.id.notes_switch1);
                Intrinsics.checkNotNull(notesSwitch12);
                notesSwitch12.setChecked(true);
                Toast.makeText(introActivity, R.string.notes_always_on, 1).show();
                return;
            // Any type other than 0 and 1 comes here and reads project_switch1 through the
            // fragment.
            default:
                SettingsFragment fragment = (SettingsFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                CheckBox projectSwitch1 = (CheckBox) fragment.findCachedView(R.id.project_switch1);
                Intrinsics.checkNotNull(projectSwitch1);
                Boolean projectChecked = Boolean.valueOf(projectSwitch1.isChecked());
                Intrinsics.checkNotNull(projectChecked);
                if (projectChecked.booleanValue()) {
                    SharedPreferences sharedPreferences8 = fragment.prefs;
                    if (sharedPreferences8 != null) {
                        sharedPreferences8.edit().putBoolean("photoProjectPref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences9 = fragment.prefs;
                if (sharedPreferences9 != null) {
                    sharedPreferences9.edit().putBoolean("photoProjectPref", false).apply();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
        }
    }
}
