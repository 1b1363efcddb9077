/*
 * Persists two boxes of PreferenceIntroActivity to its SharedPreferences, with type picking the
 * box. Type 0 handles accuracy_switch2. Unchecking it just stores fileAccuracyPref=false. Checking
 * it, unless the activity's fileCoordinates field passes the check against Boolean.TRUE, also
 * turns fileCoordinatesPref and coordinates_switch2 on and shows a toast, so file-name accuracy
 * does not stand without coordinates. Other types copy reference_switch1 into photoReferencePref.
 * fileCoordinates is written by IntroDateTimeSwitchListener, so the accuracy branch depends on
 * that listener having recorded the coordinates box.
 */
package app.gallery.preview;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import kotlin.jvm.internal.Intrinsics;

public final class IntroAccuracySwitchListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which switch this listener handles
    public final int type;
    /**
     * Activity supplying the boxes, the prefs and the fileCoordinates field read on the accuracy
     * path.
     */
    public final PreferenceIntroActivity target;

    public IntroAccuracySwitchListener(PreferenceIntroActivity preferenceIntroActivity, int i) {
        this.type = i;
        this.target = preferenceIntroActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.type) {
            case 0:
                PreferenceIntroActivity activity = this.target;
                int i = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                CheckBox accuracySwitch2 = (CheckBox) activity.findCachedView(R.id.accuracy_switch2);
                Intrinsics.checkNotNull(accuracySwitch2);
                Boolean accuracyChecked = Boolean.valueOf(accuracySwitch2.isChecked());
                Intrinsics.checkNotNull(accuracyChecked);
                if (accuracyChecked.booleanValue()) {
                    // Short path: coordinates are already recorded as on, so only the accuracy
                    // flag is saved.
                    if (Intrinsics.areEqual(activity.fileCoordinates, Boolean.TRUE)) {
                        SharedPreferences sharedPreferences = activity.prefs;
                        if (sharedPreferences != null) {
                            sharedPreferences.edit().putBoolean("fileAccuracyPref", true).apply();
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
                    // Coordinates are not recorded as on: accuracy is saved first, and then
                    // coordinates are switched on to match.
                    sharedPreferences2.edit().putBoolean("fileAccuracyPref", true).apply();
                    CheckBox accuracySwitch22 = (CheckBox) activity.findCachedView(R.id.accuracy_switch2);
                    Intrinsics.checkNotNull(accuracySwitch22);
                    // This branch was entered only after reading this box as checked, so this call
                    // leaves its state unchanged.
                    accuracySwitch22.setChecked(true);
                    SharedPreferences sharedPreferences3 = activity.prefs;
                    if (sharedPreferences3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // Only the pref is written here and the fileCoordinates field is not touched,
                    // though checking coordinates_switch2 on the next line notifies any listener
                    // on that box.
                    sharedPreferences3.edit().putBoolean("fileCoordinatesPref", true).apply();
                    CheckBox coordinatesSwitch2 = (CheckBox) activity.findCachedView(R.id.coordinates_switch2);
                    Intrinsics.checkNotNull(coordinatesSwitch2);
                    coordinatesSwitch2.setChecked(true);
                    // Example: with coordinates off, checking accuracy gives fileAccuracyPref=true
                    // and fileCoordinatesPref=true, checks coordinates_switch2 and shows a long
                    // toast.
                    Toast.makeText(activity, R.string.coordinates_filename_activated, 1).show();
                    return;
                }
                SharedPreferences sharedPreferences4 = activity.prefs;
                if (sharedPreferences4 != null) {
                    sharedPreferences4.edit().putBoolean("fileAccuracyPref", false).apply();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            // Any type other than 0 lands here.
            default:
                PreferenceIntroActivity introActivity = this.target;
                int i2 = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(introActivity, "this$0");
                CheckBox referenceSwitch1 = (CheckBox) introActivity.findCachedView(R.id.reference_switch1);
                Intrinsics.checkNotNull(referenceSwitch1);
                Boolean referenceChecked = Boolean.valueOf(referenceSwitch1.isChecked());
                Intrinsics.checkNotNull(referenceChecked);
                if (referenceChecked.booleanValue()) {
                    SharedPreferences sharedPreferences5 = introActivity.prefs;
                    if (sharedPreferences5 != null) {
                        sharedPreferences5.edit().putBoolean("photoReferencePref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences6 = introActivity.prefs;
                if (sharedPreferences6 != null) {
                    sharedPreferences6.edit().putBoolean("photoReferencePref", false).apply();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
        }
    }
}
