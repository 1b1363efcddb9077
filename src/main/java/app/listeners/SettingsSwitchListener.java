/*
 * Persists project, notes and date/time checkbox settings, and kind chooses the branch: 0 handles
 * project_switch1 and 1 handles notes_switch2 of a PreferenceIntroActivity, while any other value
 * handles date_time_switch2 of a SettingsFragment. Each branch reads its CheckBox through
 * _$_findCachedViewById and writes a boolean key with apply(). Unchecking notes_switch2 while
 * notes_switch1 is off turns notes_switch1 back on, and unchecking date_time_switch2 is undone;
 * both cases show a toast.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Must be 0 or 1 for a PreferenceIntroActivity target; every other value casts target to
     * SettingsFragment.
     */
    public final int kind;
    public final Object target;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                PreferenceIntroActivity this$0 = (PreferenceIntroActivity) target;
                int i = PreferenceIntroActivity.CLASS_INIT_MARKER;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                CheckBox project_switch1 = (CheckBox) this$0._$_findCachedViewById(R.id.project_switch1);
                Intrinsics.checkNotNull(project_switch1);
                Boolean isChecked2 = project_switch1.isChecked();
                Intrinsics.checkNotNull(isChecked2);
                if (isChecked2.booleanValue()) {
                    SharedPreferences sharedPreferences = this$0.prefs;
                    // prefs must be initialised before the first change; otherwise the Kotlin
                    // runtime throws UninitializedPropertyAccessException.
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences.edit().putBoolean("photoProjectPref", true).apply();
                    return;
                }
                SharedPreferences sharedPreferences2 = this$0.prefs;
                if (sharedPreferences2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Turning project off simply stores false; no other box depends on it here.
                sharedPreferences2.edit().putBoolean("photoProjectPref", false).apply();
                return;
            case 1:
                PreferenceIntroActivity this$02 = (PreferenceIntroActivity) target;
                int i2 = PreferenceIntroActivity.CLASS_INIT_MARKER;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                CheckBox notes_switch2 = (CheckBox) this$02._$_findCachedViewById(R.id.notes_switch2);
                Intrinsics.checkNotNull(notes_switch2);
                Boolean isChecked3 = notes_switch2.isChecked();
                Intrinsics.checkNotNull(isChecked3);
                if (isChecked3.booleanValue()) {
                    SharedPreferences sharedPreferences3 = this$02.prefs;
                    if (sharedPreferences3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences3.edit().putBoolean("fileNotesPref", true).apply();
                    return;
                }
                // notes_switch2 was unchecked, so fileNotesPref is stored as false either way; the
                // state of notes_switch1 decides whether notes have to be forced back on.
                CheckBox notes_switch1 = (CheckBox) this$02._$_findCachedViewById(R.id.notes_switch1);
                Intrinsics.checkNotNull(notes_switch1);
                if (notes_switch1.isChecked()) {
                    SharedPreferences sharedPreferences4 = this$02.prefs;
                    if (sharedPreferences4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences4.edit().putBoolean("fileNotesPref", false).apply();
                    return;
                }
                // Example: this change leaves both notes boxes unchecked; fileNotesPref becomes
                // false, notes_switch1 is checked again and notes_always_on is shown, so one notes
                // box stays on.
                SharedPreferences sharedPreferences5 = this$02.prefs;
                if (sharedPreferences5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                sharedPreferences5.edit().putBoolean("fileNotesPref", false).apply();
                CheckBox notes_switch12 = (CheckBox) this$02._$_findCachedViewById(R.id.notes_switch1);
                Intrinsics.checkNotNull(notes_switch12);
                notes_switch12.setChecked(true);
                Toast.makeText(this$02, R.string.notes_always_on, 1).show();
                return;
            default:
                SettingsFragment this$03 = (SettingsFragment) target;
                int i3 = SettingsFragment.CLASS_INIT_MARKER;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                CheckBox date_time_switch2 = (CheckBox) this$03._$_findCachedViewById(R.id.date_time_switch2);
                Intrinsics.checkNotNull(date_time_switch2);
                Boolean isChecked5 = date_time_switch2.isChecked();
                Intrinsics.checkNotNull(isChecked5);
                if (isChecked5.booleanValue()) {
                    SharedPreferences sharedPreferences6 = this$03.prefs;
                    if (sharedPreferences6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences6.edit().putBoolean("fileDateTimePref", true).apply();
                    return;
                }
                // Unchecking date_time_switch2 is undone rather than stored: the box is checked
                // again, fileDateTimePref is not written in this branch, and date_time_always_on
                // is shown through the fragment's requireContext().
                CheckBox date_time_switch22 = (CheckBox) this$03._$_findCachedViewById(R.id.date_time_switch2);
                Intrinsics.checkNotNull(date_time_switch22);
                date_time_switch22.setChecked(true);
                Toast.makeText(this$03.requireContext(), R.string.date_time_always_on, 0).show();
                return;
        }
    }

    public SettingsSwitchListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
