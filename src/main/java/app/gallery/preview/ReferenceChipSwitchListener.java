/*
 * Handles two check changes of PreferenceIntroActivity, with type picking the box. Types 0 and 1
 * reread altitude_switch1 or reference_switch2 and store it as photoAltitudePref or
 * fileReferencePref. The third branch, Material Chip's own relay, stands in
 * ReferenceChipSwitchListener.library.java, out of the build.
 */
package app.gallery.preview;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import kotlin.jvm.internal.Intrinsics;

public final class ReferenceChipSwitchListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which switch this listener handles
    public final int type;
    /**
     * PreferenceIntroActivity for types 0 and 1; a mismatch fails at the cast.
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
                int i = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                CheckBox altitudeSwitch1 = (CheckBox) activity.findCachedView(R.id.altitude_switch1);
                Intrinsics.checkNotNull(altitudeSwitch1);
                Boolean altitudeChecked = Boolean.valueOf(altitudeSwitch1.isChecked());
                Intrinsics.checkNotNull(altitudeChecked);
                // Checked maps to true and unchecked to false, and each write sits behind its own
                // null guard on prefs.
                if (altitudeChecked.booleanValue()) {
                    SharedPreferences sharedPreferences = activity.prefs;
                    if (sharedPreferences != null) {
                        sharedPreferences.edit().putBoolean("photoAltitudePref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences2 = activity.prefs;
                if (sharedPreferences2 != null) {
                    sharedPreferences2.edit().putBoolean("photoAltitudePref", false).apply();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            case 1:
                PreferenceIntroActivity introActivity = (PreferenceIntroActivity) this.target;
                int i2 = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(introActivity, "this$0");
                CheckBox referenceSwitch2 = (CheckBox) introActivity.findCachedView(R.id.reference_switch2);
                Intrinsics.checkNotNull(referenceSwitch2);
                Boolean referenceChecked = Boolean.valueOf(referenceSwitch2.isChecked());
                Intrinsics.checkNotNull(referenceChecked);
                // Same on/off mapping, here for the file reference key.
                if (referenceChecked.booleanValue()) {
                    SharedPreferences sharedPreferences3 = introActivity.prefs;
                    if (sharedPreferences3 != null) {
                        sharedPreferences3.edit().putBoolean("fileReferencePref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences4 = introActivity.prefs;
                if (sharedPreferences4 != null) {
                    sharedPreferences4.edit().putBoolean("fileReferencePref", false).apply();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            // Any other type was Material Chip's own relay, moved to
            // ReferenceChipSwitchListener.library.java; nothing here builds one.
            default:
                return;
        }
    }
}
