/*
 * Persists file-name checkbox settings and the photo logo setting to SharedPreferences, and kind
 * chooses the branch: 0 handles accuracy_switch2 and 1 handles reference_switch2 of a
 * PreferenceIntroActivity, while any other value handles logo_switch1 of a SettingsFragment. Each
 * branch reads its CheckBox through _$_findCachedViewById and writes its key with apply().
 * Enabling accuracy also enables file coordinates unless fileCoordinates is already true. Enabling
 * the logo is refused while no logoPath is stored, and the logo branch also sets the visibility of
 * the delete_logo button.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.SettingsFragment;

import app.listeners2.DialogClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class FileSettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 and 1 cast target to PreferenceIntroActivity, and every other value casts it to
     * SettingsFragment; a mismatched target throws ClassCastException.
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
                CheckBox accuracy_switch2 = (CheckBox) this$0._$_findCachedViewById(R.id.accuracy_switch2);
                Intrinsics.checkNotNull(accuracy_switch2);
                Boolean isChecked2 = accuracy_switch2.isChecked();
                Intrinsics.checkNotNull(isChecked2);
                if (isChecked2.booleanValue()) {
                    // Only a fileCoordinates value equal to true skips the coupling. False or null
                    // also stores fileCoordinatesPref, checks coordinates_switch2 and shows
                    // coordinates_filename_activated.
                    if (Intrinsics.areEqual(this$0.fileCoordinates, (Object) true)) {
                        SharedPreferences sharedPreferences = this$0.prefs;
                        // prefs must be initialised before the first change; otherwise the Kotlin
                        // runtime throws UninitializedPropertyAccessException and the throw null
                        // is not reached.
                        if (sharedPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        sharedPreferences.edit().putBoolean("fileAccuracyPref", true).apply();
                        return;
                    }
                    SharedPreferences sharedPreferences2 = this$0.prefs;
                    if (sharedPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences2.edit().putBoolean("fileAccuracyPref", true).apply();
                    CheckBox accuracy_switch22 = (CheckBox) this$0._$_findCachedViewById(R.id.accuracy_switch2);
                    Intrinsics.checkNotNull(accuracy_switch22);
                    accuracy_switch22.setChecked(true);
                    SharedPreferences sharedPreferences3 = this$0.prefs;
                    if (sharedPreferences3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences3.edit().putBoolean("fileCoordinatesPref", true).apply();
                    CheckBox coordinates_switch2 = (CheckBox) this$0._$_findCachedViewById(R.id.coordinates_switch2);
                    Intrinsics.checkNotNull(coordinates_switch2);
                    coordinates_switch2.setChecked(true);
                    Toast.makeText(this$0, R.string.coordinates_filename_activated, 1).show();
                    return;
                }
                SharedPreferences sharedPreferences4 = this$0.prefs;
                if (sharedPreferences4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Turning accuracy off leaves fileCoordinatesPref untouched.
                sharedPreferences4.edit().putBoolean("fileAccuracyPref", false).apply();
                return;
            // Reference box: copies the state of reference_switch2 into fileReferencePref, with no
            // other effects.
            case 1:
                PreferenceIntroActivity this$02 = (PreferenceIntroActivity) target;
                int i2 = PreferenceIntroActivity.CLASS_INIT_MARKER;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                CheckBox reference_switch2 = (CheckBox) this$02._$_findCachedViewById(R.id.reference_switch2);
                Intrinsics.checkNotNull(reference_switch2);
                Boolean isChecked3 = reference_switch2.isChecked();
                Intrinsics.checkNotNull(isChecked3);
                if (isChecked3.booleanValue()) {
                    SharedPreferences sharedPreferences5 = this$02.prefs;
                    if (sharedPreferences5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences5.edit().putBoolean("fileReferencePref", true).apply();
                    return;
                }
                SharedPreferences sharedPreferences6 = this$02.prefs;
                if (sharedPreferences6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                sharedPreferences6.edit().putBoolean("fileReferencePref", false).apply();
                return;
            default:
                SettingsFragment this$03 = (SettingsFragment) target;
                int i3 = SettingsFragment.CLASS_INIT_MARKER;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                CheckBox logo_switch1 = (CheckBox) this$03._$_findCachedViewById(R.id.logo_switch1);
                Intrinsics.checkNotNull(logo_switch1);
                // The fragment's photoLogoOn is updated first, and the rest of this branch,
                // including the delete_logo decision at the end, reads it back instead of reading
                // the box.
                this$03.photoLogoOn = logo_switch1.isChecked();
                Boolean bool = this$03.photoLogoOn;
                Intrinsics.checkNotNull(bool);
                if (bool.booleanValue()) {
                    SharedPreferences sharedPreferences7 = this$03.prefs;
                    if (sharedPreferences7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    } else if (!Intrinsics.areEqual(sharedPreferences7.getString("logoPath", ""), "")) {
                        SharedPreferences sharedPreferences8 = this$03.prefs;
                        if (sharedPreferences8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        sharedPreferences8.edit().putBoolean("photoLogoPref", true).apply();
                    } else {
                        // Without a stored logo path the box is unchecked again, photoLogoPref is
                        // not written, and a yes/no dialog with select_logo_in_settings is shown
                        // using a DialogClickListener built from this fragment and 1.
                        CheckBox logo_switch12 = (CheckBox) this$03._$_findCachedViewById(R.id.logo_switch1);
                        Intrinsics.checkNotNull(logo_switch12);
                        logo_switch12.setChecked(false);
                        this$03.showYesNoDialog(R.string.select_logo_in_settings, new DialogClickListener(this$03, 1));
                    }
                } else {
                    SharedPreferences sharedPreferences9 = this$03.prefs;
                    if (sharedPreferences9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences9.edit().putBoolean("photoLogoPref", false).apply();
                }
                // delete_logo gets visibility 0 only when photoLogoOn is false and a logoPath is
                // stored; in every other case it gets 8. Example: a ticked box reaches 8 whether
                // or not a path is stored, while an unticked box with a stored path reaches 0.
                if (Intrinsics.areEqual(this$03.photoLogoOn, Boolean.FALSE)) {
                    SharedPreferences sharedPreferences10 = this$03.prefs;
                    if (sharedPreferences10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    } else if (!Intrinsics.areEqual(sharedPreferences10.getString("logoPath", ""), "")) {
                        ((ImageButton) this$03._$_findCachedViewById(R.id.delete_logo)).setVisibility(0);
                        return;
                    }
                }
                ((ImageButton) this$03._$_findCachedViewById(R.id.delete_logo)).setVisibility(8);
                return;
        }
    }

    public FileSettingsSwitchListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
