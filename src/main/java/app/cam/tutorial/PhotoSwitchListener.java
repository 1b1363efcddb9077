/*
 * Persists photo overlay switches to SharedPreferences, with kind picking both the switch and the
 * target type. Kinds 0 and 1 work on a SettingsFragment. Kind 0 stores photoDateTimePref. Kind 1
 * stores photoCoordinatesPref, copies the state into the fragment's photoCoordinatesEnabled field and,
 * when coordinates are turned off, turns accuracy off too. Any other kind works on a
 * PreferenceIntroActivity's logo switch and lets photoLogoPref become true only when a logoPath is
 * stored. Each branch reads the checkbox found by id rather than the isChecked argument, and each
 * needs the target's prefs field to be set.
 */
package app.cam.tutorial;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * A SettingsFragment for kinds 0 and 1 and a PreferenceIntroActivity otherwise. A mismatch
     * throws ClassCastException when the switch changes.
     */
    public final Object target;
    public final int kind;

    public PhotoSwitchListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                SettingsFragment fragment = (SettingsFragment) this.target;
                // Throws through checkNotNull if the fragment has no cached view with this id.
                CheckBox box = (CheckBox) fragment.findCachedView(R.id.date_time_switch1);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    SharedPreferences prefs = fragment.prefs;
                    // The helper always throws, so the throw null after it is never reached.
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("photoDateTimePref", true).apply();
                } else {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("photoDateTimePref", false).apply();
                }
                return;
            }
            case 1: {
                SettingsFragment fragment = (SettingsFragment) this.target;
                CheckBox box = (CheckBox) fragment.findCachedView(R.id.coordinates_switch1);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                // Assigned before any preference write, so the field already holds the new state
                // even if prefs is unset and the branch throws below.
                fragment.photoCoordinatesEnabled = checked;
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("photoCoordinatesPref", true).apply();
                } else {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("photoCoordinatesPref", false).apply();
                    // Accuracy is only shown together with the coordinates, so it is switched off too.
                    CheckBox accuracyBox = (CheckBox) fragment.findCachedView(R.id.accuracy_switch1);
                    Intrinsics.checkNotNull(accuracyBox);
                    // Accuracy is cleared only when it is on. With accuracy already off,
                    // unchecking coordinates writes only photoCoordinatesPref and shows no toast.
                    if (accuracyBox.isChecked()) {
                        SharedPreferences prefs1 = fragment.prefs;
                        if (prefs1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        // The preference is written before the box is unchecked, so it is already
                        // false if setChecked fires that box's own change listener.
                        prefs1.edit().putBoolean("photoAccuracyPref", false).apply();
                        CheckBox accuracyBox1 = (CheckBox) fragment.findCachedView(R.id.accuracy_switch1);
                        Intrinsics.checkNotNull(accuracyBox1);
                        accuracyBox1.setChecked(false);
                        // The long toast is shown only when accuracy was actually switched off
                        // along with the coordinates.
                        Toast.makeText(fragment.getContext(), R.string.coordinates_accuracy_photo_disabled, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            default: {
                PreferenceIntroActivity activity = (PreferenceIntroActivity) this.target;
                CheckBox box = (CheckBox) activity.findCachedView(R.id.logo_switch1);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // The logo can only be enabled once a logo file has been chosen.
                    if (!Intrinsics.areEqual(prefs.getString("logoPath", ""), "")) {
                        SharedPreferences prefs1 = activity.prefs;
                        if (prefs1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        prefs1.edit().putBoolean("photoLogoPref", true).apply();
                    } else {
                        CheckBox box1 = (CheckBox) activity.findCachedView(R.id.logo_switch1);
                        Intrinsics.checkNotNull(box1);
                        // If this listener is attached to logo_switch1, unchecking here re-enters
                        // it with the box off. That run takes the else branch and stores
                        // photoLogoPref as false.
                        box1.setChecked(false);
                        activity.showConfirmDialog(R.string.select_logo_in_settings, new app.listeners.DialogClickListener(activity, 0));
                    }
                } else {
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("photoLogoPref", false).apply();
                }
                return;
            }
        }
    }
}
