/*
 * Mirrors three checkboxes into boolean preferences, chosen by listenerType. Types 0 and 1 expect
 * a PreferenceIntroActivity target and handle the photo overlay boxes: type 0 writes
 * altitude_switch1 to photoAltitudePref, and type 1 writes coordinates_switch1 to
 * photoCoordinatesPref and photoCoordinatesEnabled, clearing photo accuracy when coordinates go
 * off. Every other type expects a SettingsFragment and writes project_switch2 to fileProjectPref.
 * Like PreferenceIntroCheckListener, which handles the file-name counterparts, it reads each box
 * by id and ignores the callback's isChecked argument.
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

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int listenerType;
    public final Object target;

    /**
     * The target is cast only inside onCheckedChanged, so a type paired with the wrong target
     * class fails on the first change, not here. For example, new
     * SettingsCheckListener(settingsFragment, 1) throws ClassCastException when its box is
     * toggled.
     */
    public SettingsCheckListener(final Object target, final int type) {
        this.listenerType = type;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.listenerType) {
            case 0: {
                PreferenceIntroActivity activity = (PreferenceIntroActivity) this.target;
                // checkNotNull throws if altitude_switch1 is missing from the activity's layout;
                // the boxed Boolean check after it cannot fail.
                CheckBox box = (CheckBox) activity._$_findCachedViewById(R.id.altitude_switch1);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    // The activity's prefs must already be set, or
                    // UninitializedPropertyAccessException is thrown before anything is stored.
                    SharedPreferences preferences = activity.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    preferences.edit().putBoolean("photoAltitudePref", true).apply();
                } else {
                    SharedPreferences preferences = activity.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    preferences.edit().putBoolean("photoAltitudePref", false).apply();
                }
                return;
            }
            case 1: {
                PreferenceIntroActivity activity = (PreferenceIntroActivity) this.target;
                CheckBox box = (CheckBox) activity._$_findCachedViewById(R.id.coordinates_switch1);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                // Stored on the activity before prefs is checked, so the field follows the box
                // even if the write then throws.
                activity.photoCoordinatesEnabled = checked;
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    SharedPreferences preferences = activity.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    preferences.edit().putBoolean("photoCoordinatesPref", true).apply();
                } else {
                    SharedPreferences preferences = activity.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    preferences.edit().putBoolean("photoCoordinatesPref", false).apply();
                    // Accuracy on the photo needs coordinates, so turn it off too
                    CheckBox accuracyBox = (CheckBox) activity._$_findCachedViewById(R.id.accuracy_switch1);
                    Intrinsics.checkNotNull(accuracyBox);
                    // As with the file-name options, photoAccuracyPref is cleared only when
                    // accuracy_switch1 shows checked; otherwise the stored value stays.
                    if (accuracyBox.isChecked()) {
                        SharedPreferences accuracyPreferences = activity.prefs;
                        if (accuracyPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        accuracyPreferences.edit().putBoolean("photoAccuracyPref", false).apply();
                        CheckBox accuracyBoxToUncheck = (CheckBox) activity._$_findCachedViewById(R.id.accuracy_switch1);
                        Intrinsics.checkNotNull(accuracyBoxToUncheck);
                        // The box is unchecked after false has been written, and a long toast
                        // (duration 1) explains the change.
                        accuracyBoxToUncheck.setChecked(false);
                        Toast.makeText(activity, R.string.coordinates_accuracy_photo_disabled, 1).show();
                    }
                }
                return;
            }
            default: {
                // The default branch covers every type other than 0 and 1, for example 2 or -1.
                SettingsFragment fragment = (SettingsFragment) this.target;
                CheckBox box = (CheckBox) fragment._$_findCachedViewById(R.id.project_switch2);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    // Uses the fragment's own prefs field rather than the activity's or
                    // AppState's, and throws if that field is unset.
                    SharedPreferences preferences = fragment.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    preferences.edit().putBoolean("fileProjectPref", true).apply();
                } else {
                    SharedPreferences preferences = fragment.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    preferences.edit().putBoolean("fileProjectPref", false).apply();
                }
                return;
            }
        }
    }
}
