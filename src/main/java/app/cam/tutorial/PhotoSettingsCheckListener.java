/*
 * Mirrors FileSettingsCheckListener for the photo options: the mode picks one of two
 * SettingsFragment checkboxes and its state is copied into the fragment's SharedPreferences. Mode
 * 0 stores direction_switch1 as photoDirectionPref only if AppState's sensor manager reports both
 * a magnetic field sensor and an accelerometer. Otherwise it unchecks the box and shows the
 * compass-unavailable dialog with the no-op listener, storing nothing. Any other mode stores
 * company_switch1 as photoCompanyPref, and the value always comes from the view, not the isChecked
 * argument.
 */
package app.cam.tutorial;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;

import core.AppState;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the photo direction (mode 0) or photo company (other modes) checkbox state of {@code SettingsFragment}.
 */
public final class PhotoSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed at construction; 0 selects the direction box and any other value the company box.
     */
    public final int mode;
    public final SettingsFragment settingsFragment;

    public PhotoSettingsCheckListener(SettingsFragment settingsFragment, int mode) {
        this.mode = mode;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (mode) {
            case 0:
                SettingsFragment settingsFragment = this.settingsFragment;
                // Throws at once if the listener was built with a null fragment.
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");

                // The direction needs both a magnetic field sensor and an accelerometer
                if ((AppState.getSensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)) != null && (AppState.getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER)) != null) {
                    // checkNotNull throws NullPointerException if direction_switch1 is not found
                    // among the fragment's cached views.
                    CheckBox directionSwitch = (CheckBox) settingsFragment.findCachedView(R.id.direction_switch1);
                    Intrinsics.checkNotNull(directionSwitch);
                    // Reads the box directly, so the stored value matches what is shown rather
                    // than the isChecked argument.
                    Boolean isSwitched = directionSwitch.isChecked();
                    Intrinsics.checkNotNull(isSwitched);
                    if (isSwitched) {
                        SharedPreferences prefs = settingsFragment.prefs;
                        // A null prefs throws UninitializedPropertyAccessException before anything
                        // is written.
                        if (prefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        // Example: checked stores true, unchecked stores false; apply updates
                        // memory at once and disk in the background.
                        prefs.edit().putBoolean("photoDirectionPref", true).apply();
                    } else {
                        SharedPreferences prefs2 = settingsFragment.prefs;
                        if (prefs2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        prefs2.edit().putBoolean("photoDirectionPref", false).apply();
                    }
                } else {
                    CheckBox directionSwitch = (CheckBox) settingsFragment.findCachedView(R.id.direction_switch1);
                    Intrinsics.checkNotNull(directionSwitch);
                    // photoDirectionPref is left unchanged on a device without both sensors; only
                    // the box is reset.
                    directionSwitch.setChecked(false);
                    settingsFragment.showCompassUnavailableDialog(NoOpSettingsDialogListener.INSTANCE
                    );
                }

                return;
            default:
                settingsFragment = this.settingsFragment;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");

                // No sensor check here, so the company option is stored on any device.
                CheckBox companySwitch = (CheckBox) settingsFragment.findCachedView(R.id.company_switch1);
                Intrinsics.checkNotNull(companySwitch);
                Boolean switchValue = companySwitch.isChecked();
                Intrinsics.checkNotNull(switchValue);
                // Checked stores true and unchecked false under photoCompanyPref, each path with
                // its own null check on prefs.
                if (switchValue) {
                    SharedPreferences prefs3 = settingsFragment.prefs;
                    if (prefs3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs3.edit().putBoolean("photoCompanyPref", true).apply();
                } else {
                    SharedPreferences prefs4 = settingsFragment.prefs;
                    if (prefs4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs4.edit().putBoolean("photoCompanyPref", false).apply();
                }
                return;
        }
    }
}
