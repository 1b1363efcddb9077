/*
 * Stores two checkbox choices of PreferenceIntroActivity as booleans in its SharedPreferences; the
 * type given at construction picks which box the single onCheckedChanged serves. Type 0 copies
 * date_time_switch1 into photoDateTimePref. Any other type copies coordinates_switch2 into
 * fileCoordinatesPref and into the activity's fileCoordinates field. When coordinates for the file
 * name go off, this path also switches file-name accuracy off, so it never leaves accuracy on
 * without coordinates. The activity's prefs must already be assigned, or each branch ends in throw
 * null.
 */
package app.gallery.preview;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import kotlin.jvm.internal.Intrinsics;

public final class IntroDateTimeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which switch this listener handles
    public final int type;
    /**
     * Activity holding the boxes, the prefs and the fileCoordinates field that this listener
     * updates.
     */
    public final PreferenceIntroActivity target;

    public IntroDateTimeSwitchListener(PreferenceIntroActivity preferenceIntroActivity, int i) {
        this.type = i;
        this.target = preferenceIntroActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        boolean z2 = false;
        switch (this.type) {
            case 0:
                PreferenceIntroActivity activity = this.target;
                int i = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                CheckBox dateTimeSwitch1 = (CheckBox) activity.findCachedView(R.id.date_time_switch1);
                Intrinsics.checkNotNull(dateTimeSwitch1);
                Boolean dateTimeChecked = Boolean.valueOf(dateTimeSwitch1.isChecked());
                Intrinsics.checkNotNull(dateTimeChecked);
                if (dateTimeChecked.booleanValue()) {
                    SharedPreferences sharedPreferences = activity.prefs;
                    if (sharedPreferences != null) {
                        sharedPreferences.edit().putBoolean("photoDateTimePref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Unchecked path: writes false behind the same null guard as the checked path;
                // apply() queues the disk write without blocking the UI thread.
                SharedPreferences sharedPreferences2 = activity.prefs;
                if (sharedPreferences2 != null) {
                    sharedPreferences2.edit().putBoolean("photoDateTimePref", false).apply();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            default:
                PreferenceIntroActivity introActivity = this.target;
                int i2 = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(introActivity, "this$0");
                CheckBox coordinatesSwitch2 = (CheckBox) introActivity.findCachedView(R.id.coordinates_switch2);
                Intrinsics.checkNotNull(coordinatesSwitch2);
                Boolean coordinatesChecked = Boolean.valueOf(coordinatesSwitch2.isChecked());
                // Set ahead of the pref write; IntroAccuracySwitchListener checks this field when
                // file-name accuracy is turned on, to decide whether coordinates must be forced on
                // too.
                introActivity.fileCoordinates = coordinatesChecked;
                Intrinsics.checkNotNull(coordinatesChecked);
                if (coordinatesChecked.booleanValue()) {
                    SharedPreferences sharedPreferences3 = introActivity.prefs;
                    if (sharedPreferences3 != null) {
                        sharedPreferences3.edit().putBoolean("fileCoordinatesPref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences4 = introActivity.prefs;
                if (sharedPreferences4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Only the off case goes on past this write, because only then can
                // accuracy_switch2 be left on without coordinates.
                sharedPreferences4.edit().putBoolean("fileCoordinatesPref", false).apply();
                CheckBox accuracySwitch2 = (CheckBox) introActivity.findCachedView(R.id.accuracy_switch2);
                Intrinsics.checkNotNull(accuracySwitch2);
                if (accuracySwitch2.isChecked()) {
                    z2 = true;
                }
                if (z2) {
                    SharedPreferences sharedPreferences5 = introActivity.prefs;
                    if (sharedPreferences5 != null) {
                        // The flag is written first, then the box is unchecked. Example: with both
                        // boxes on, clearing coordinates_switch2 gives fileCoordinatesPref=false
                        // and fileAccuracyPref=false, unchecks accuracy_switch2 and shows a long
                        // toast. If accuracy was already off, the method returns with nothing more
                        // changed.
                        sharedPreferences5.edit().putBoolean("fileAccuracyPref", false).apply();
                        CheckBox accuracySwitch22 = (CheckBox) introActivity.findCachedView(R.id.accuracy_switch2);
                        Intrinsics.checkNotNull(accuracySwitch22);
                        accuracySwitch22.setChecked(false);
                        Toast.makeText(introActivity, R.string.coordinates_accuracy_filename_disabled, 1).show();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                return;
        }
    }
}
