/*
 * Keeps PreferenceIntroActivity's file-name checkboxes in step with their stored preferences. Type
 * 0 mirrors altitude_switch2 into fileAltitudePref. Any other type mirrors coordinates_switch2
 * into fileCoordinatesPref and the activity's fileCoordinatesEnabled field, and when coordinates
 * are turned off it also clears a checked accuracy option. The state written comes from the
 * checkbox found by id, not from the callback's b argument, so the listener stores whatever that
 * box shows when it runs.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceIntroCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int listenerType;
    public final PreferenceIntroActivity activity;

    public PreferenceIntroCheckListener(final PreferenceIntroActivity activity, final int type) {
        this.listenerType = type;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        switch (this.listenerType) {
            case 0: {
                PreferenceIntroActivity activity = this.activity;
                // checkNotNull throws if altitude_switch2 is not in the activity's layout.
                CheckBox box = (CheckBox) activity._$_findCachedViewById(R.id.altitude_switch2);
                Intrinsics.checkNotNull(box);
                // Boxing into Boolean means the checkNotNull below cannot fail; the value is
                // unboxed again for the if.
                Boolean checked = box.isChecked();
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    // Each branch rereads activity.prefs and throws
                    // UninitializedPropertyAccessException if it is unset, so the activity must
                    // set prefs before any box can change.
                    SharedPreferences preferences = activity.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    preferences.edit().putBoolean("fileAltitudePref", true).apply();
                } else {
                    SharedPreferences preferences = activity.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    preferences.edit().putBoolean("fileAltitudePref", false).apply();
                }
                return;
            }
            default: {
                PreferenceIntroActivity activity = this.activity;
                CheckBox box = (CheckBox) activity._$_findCachedViewById(R.id.coordinates_switch2);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                // fileCoordinatesEnabled is updated before prefs is checked, so the field changes
                // even if the write then throws.
                activity.fileCoordinatesEnabled = checked;
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    SharedPreferences preferences = activity.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    preferences.edit().putBoolean("fileCoordinatesPref", true).apply();
                } else {
                    SharedPreferences preferences = activity.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    preferences.edit().putBoolean("fileCoordinatesPref", false).apply();
                    // Accuracy in the file name needs coordinates, so turn it off too
                    CheckBox accuracyBox = (CheckBox) activity._$_findCachedViewById(R.id.accuracy_switch2);
                    Intrinsics.checkNotNull(accuracyBox);
                    // fileAccuracyPref is cleared only when the accuracy box shows checked. If
                    // that box is already unchecked, the stored accuracy value is left as it is.
                    if (accuracyBox.isChecked()) {
                        SharedPreferences accuracyPreferences = activity.prefs;
                        if (accuracyPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        accuracyPreferences.edit().putBoolean("fileAccuracyPref", false).apply();
                        CheckBox accuracyBoxToUncheck = (CheckBox) activity._$_findCachedViewById(R.id.accuracy_switch2);
                        Intrinsics.checkNotNull(accuracyBoxToUncheck);
                        // The box is unchecked only after false is stored, and the long toast
                        // (duration 1) tells the user why the accuracy option changed.
                        accuracyBoxToUncheck.setChecked(false);
                        Toast.makeText(activity, R.string.coordinates_accuracy_filename_disabled, 1).show();
                    }
                }
                return;
            }
        }
    }
}
