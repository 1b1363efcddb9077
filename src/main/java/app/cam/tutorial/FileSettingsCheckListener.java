/*
 * Copies the state of one of two SettingsFragment checkboxes into the fragment's
 * SharedPreferences, choosing the box by mode. Mode 0 first asks AppState's sensor manager for a
 * default magnetic field sensor and accelerometer. With both present it stores direction_switch2's
 * state as fileDirectionPref; without them it unchecks the box and shows the compass-unavailable
 * dialog, storing nothing. Any other mode stores company_switch2's state as fileCompanyPref with
 * no sensor check, and both branches read the checkbox view rather than the isChecked argument.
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
 * Stores the file direction (mode 0) or file company (other modes) checkbox state of {@code SettingsFragment}.
 */
public final class FileSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed at construction; 0 selects the direction box and any other value the company box.
     */
    public final int mode;
    public final SettingsFragment settingsFragment;

    public FileSettingsCheckListener(SettingsFragment settingsFragment, int mode) {
        this.mode = mode;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SharedPreferences prefs;
        switch (mode) {
            case 0:
                SettingsFragment settingsFragment = this.settingsFragment;
                // Throws at once if the listener was built with a null fragment.
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");

                // The direction needs both a magnetic field sensor and an accelerometer
                if (
                        (AppState.getSensorManager()
                                .getDefaultSensor(
                                        Sensor.TYPE_MAGNETIC_FIELD
                                )
                        )
                                != null

                                && (AppState.getSensorManager()
                                .getDefaultSensor(
                                        Sensor.TYPE_ACCELEROMETER
                                )
                        ) != null
                ) {
                    // findCachedView may return null; checkNotNull then throws
                    // NullPointerException, so direction_switch2 must be found in the fragment's
                    // views.
                    CheckBox directionSwitch = (CheckBox) settingsFragment.findCachedView(R.id.direction_switch2);
                    Intrinsics.checkNotNull(directionSwitch);
                    // Read from the view, not from the isChecked argument, so the stored value is
                    // the box's state at this moment.
                    Boolean isSwitched = directionSwitch.isChecked();
                    Intrinsics.checkNotNull(isSwitched);
                    if (isSwitched) {
                        prefs = settingsFragment.prefs;
                        // prefs must be set on the fragment before the box can change; a null
                        // throws UninitializedPropertyAccessException and nothing is written.
                        if (prefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background. Example: a checked box stores true, an unchecked one
                        // false.
                        prefs.edit().putBoolean("fileDirectionPref", true).apply();
                    } else {
                        prefs = settingsFragment.prefs;
                        if (prefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        prefs.edit().putBoolean("fileDirectionPref", false).apply();
                    }
                } else {
                    CheckBox directionSwitch = (CheckBox) settingsFragment.findCachedView(R.id.direction_switch2);
                    Intrinsics.checkNotNull(directionSwitch);
                    // Forcing the box off keeps the shown state unchecked; fileDirectionPref is
                    // left as it was.
                    directionSwitch.setChecked(false);
                    // The dialog's button listener does nothing, so the dialog only informs the
                    // user.
                    settingsFragment.showCompassUnavailableDialog(NoOpSettingsDialogListener.INSTANCE
                    );
                }
                return;
            default:
                settingsFragment = this.settingsFragment;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");

                // The company box needs no sensor, so its state is stored on any device.
                CheckBox companySwitch = (CheckBox) settingsFragment.findCachedView(R.id.company_switch2);
                Intrinsics.checkNotNull(companySwitch);
                Boolean switchValue = companySwitch.isChecked();
                Intrinsics.checkNotNull(switchValue);
                // Checked stores true and unchecked false under fileCompanyPref, each path with
                // its own null check on prefs.
                if (switchValue) {
                    prefs = settingsFragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("fileCompanyPref", true).apply();
                } else {
                    SharedPreferences prefs2 = settingsFragment.prefs;
                    if (prefs2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs2.edit().putBoolean("fileCompanyPref", false).apply();
                }
                return;
        }
    }
}
