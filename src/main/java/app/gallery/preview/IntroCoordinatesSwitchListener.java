/*
 * Keeps two checkbox choices of PreferenceIntroActivity in its SharedPreferences, with one
 * listener class serving two boxes picked by type. Each call ignores the boolean it is given and
 * rereads the box from the activity, then writes the matching flag with apply(). Type 0 mirrors
 * altitude_switch2 into fileAltitudePref. Any other type mirrors coordinates_switch1 into
 * photoCoordinatesPref and into the activity's photoCoordinates field. Turning coordinates off
 * also turns the photo accuracy box off, so accuracy does not stay on without coordinates. Every
 * branch needs the activity's prefs to be assigned first, or it ends by throwing.
 */
package app.gallery.preview;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import kotlin.jvm.internal.Intrinsics;

public final class IntroCoordinatesSwitchListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which switch this listener handles
    public final int type;
    /**
     * Activity whose cached views, prefs and photoCoordinates field every branch reads or writes.
     */
    public final PreferenceIntroActivity target;

    public IntroCoordinatesSwitchListener(PreferenceIntroActivity preferenceIntroActivity, int i) {
        type = i;
        target = preferenceIntroActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        boolean z2 = false;
        switch (type) {
            case 0:
                PreferenceIntroActivity activity = target;
                int i = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                CheckBox altitudeSwitch2 = (CheckBox) activity.findCachedView(R.id.altitude_switch2);
                Intrinsics.checkNotNull(altitudeSwitch2);
                Boolean altitudeChecked = Boolean.valueOf(altitudeSwitch2.isChecked());
                Intrinsics.checkNotNull(altitudeChecked);
                if (altitudeChecked.booleanValue()) {
                    // A null prefs skips the write, and the branch ends in throw null, which
                    // raises a NullPointerException; the same guard comes before every write
                    // below.
                    SharedPreferences sharedPreferences = activity.prefs;
                    if (sharedPreferences != null) {
                        sharedPreferences.edit().putBoolean("fileAltitudePref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences2 = activity.prefs;
                if (sharedPreferences2 != null) {
                    sharedPreferences2.edit().putBoolean("fileAltitudePref", false).apply();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            default:
                PreferenceIntroActivity introActivity = target;
                int i2 = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(introActivity, "this$0");
                CheckBox coordinatesSwitch12 = (CheckBox) introActivity.findCachedView(R.id.coordinates_switch1);
                Intrinsics.checkNotNull(coordinatesSwitch12);
                Boolean coordinatesChecked = Boolean.valueOf(coordinatesSwitch12.isChecked());
                // Stored before any pref check, so the field is updated even if prefs turns out to
                // be null; AccuracyNotesSwitchListener reads this field to decide whether photo
                // accuracy may be saved on its own.
                introActivity.photoCoordinates = coordinatesChecked;
                Intrinsics.checkNotNull(coordinatesChecked);
                if (coordinatesChecked.booleanValue()) {
                    SharedPreferences sharedPreferences3 = introActivity.prefs;
                    if (sharedPreferences3 != null) {
                        sharedPreferences3.edit().putBoolean("photoCoordinatesPref", true).apply();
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
                // Coordinates just went off, so the accuracy box is checked next to see whether it
                // must be switched off as well.
                sharedPreferences4.edit().putBoolean("photoCoordinatesPref", false).apply();
                CheckBox accuracySwitch12 = (CheckBox) introActivity.findCachedView(R.id.accuracy_switch1);
                Intrinsics.checkNotNull(accuracySwitch12);
                if (accuracySwitch12.isChecked()) {
                    z2 = true;
                }
                if (z2) {
                    SharedPreferences sharedPreferences5 = introActivity.prefs;
                    if (sharedPreferences5 != null) {
                        // The pref is cleared before the box is unchecked, and setChecked(false)
                        // also notifies any change listener registered on accuracy_switch1.
                        // Example: with coordinates and accuracy both on, unchecking coordinates
                        // stores photoCoordinatesPref=false and photoAccuracyPref=false, unchecks
                        // accuracy and shows a long toast (duration 1 is Toast.LENGTH_LONG).
                        sharedPreferences5.edit().putBoolean("photoAccuracyPref", false).apply();
                        CheckBox accuracySwitch13 = (CheckBox) introActivity.findCachedView(R.id.accuracy_switch1);
                        Intrinsics.checkNotNull(accuracySwitch13);
                        accuracySwitch13.setChecked(false);
                        Toast.makeText(introActivity, R.string.coordinates_accuracy_photo_disabled, 1).show();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                return;
        }
    }
}
