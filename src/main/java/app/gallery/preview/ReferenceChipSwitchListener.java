/*
 * Handles three unrelated check changes, with type picking the branch and how target is cast.
 * Types 0 and 1 reread a box of PreferenceIntroActivity, altitude_switch1 or reference_switch2,
 * and store it as photoAltitudePref or fileReferencePref. Any other type treats target as a
 * Material Chip and passes the change on to two of the chip's own members. That branch is the only
 * one here that uses the z argument.
 */
package app.gallery.preview;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import d8.g_2;
import v0.Intrinsics;

public final class ReferenceChipSwitchListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which switch this listener handles
    public final int type;
    /**
     * PreferenceIntroActivity for types 0 and 1, a Chip for any other type; a mismatch fails at
     * the cast.
     */
    public final Object target;

    public ReferenceChipSwitchListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.type) {
            case 0:
                PreferenceIntroActivity activity = (PreferenceIntroActivity) this.target;
                int i = PreferenceIntroActivity.requestCode;
                Intrinsics.h(activity, "this$0");
                CheckBox altitudeSwitch1 = (CheckBox) activity.findCachedView(R.id.altitude_switch1);
                Intrinsics.d(altitudeSwitch1);
                Boolean altitudeChecked = Boolean.valueOf(altitudeSwitch1.isChecked());
                Intrinsics.d(altitudeChecked);
                // Checked maps to true and unchecked to false, and each write sits behind its own
                // null guard on prefs.
                if (altitudeChecked.booleanValue()) {
                    SharedPreferences sharedPreferences = activity.prefs;
                    if (sharedPreferences != null) {
                        sharedPreferences.edit().putBoolean("photoAltitudePref", true).apply();
                        return;
                    }
                    Intrinsics.n("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences2 = activity.prefs;
                if (sharedPreferences2 != null) {
                    sharedPreferences2.edit().putBoolean("photoAltitudePref", false).apply();
                    return;
                }
                Intrinsics.n("prefs");
                throw null;
            case 1:
                PreferenceIntroActivity introActivity = (PreferenceIntroActivity) this.target;
                int i2 = PreferenceIntroActivity.requestCode;
                Intrinsics.h(introActivity, "this$0");
                CheckBox referenceSwitch2 = (CheckBox) introActivity.findCachedView(R.id.reference_switch2);
                Intrinsics.d(referenceSwitch2);
                Boolean referenceChecked = Boolean.valueOf(referenceSwitch2.isChecked());
                Intrinsics.d(referenceChecked);
                // Same on/off mapping, here for the file reference key.
                if (referenceChecked.booleanValue()) {
                    SharedPreferences sharedPreferences3 = introActivity.prefs;
                    if (sharedPreferences3 != null) {
                        sharedPreferences3.edit().putBoolean("fileReferencePref", true).apply();
                        return;
                    }
                    Intrinsics.n("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences4 = introActivity.prefs;
                if (sharedPreferences4 != null) {
                    sharedPreferences4.edit().putBoolean("fileReferencePref", false).apply();
                    return;
                }
                Intrinsics.n("prefs");
                throw null;
            default:
                Chip chip = (Chip) this.target;
                // Called first, with the chip itself and the new state, and only when it is
                // non-null.
                g_2<Chip> internalListener = chip.z;
                if (internalListener != null) {
                    internalListener.a(chip, z);
                }
                // Called second, with the button that raised the event rather than the chip, and
                // skipped when null; when both members are null the change is passed nowhere.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.y;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                    return;
                }
                return;
        }
    }
}
