/*
 * Reacts to check changes of three checkboxes chosen by variant: the shooting-direction checkbox
 * and the photo-notes checkbox of a SettingsFragment, and, for any other variant, the
 * photo-address checkbox of a PreferenceIntroActivity. Each writes a boolean preference from the
 * checkbox's current state. The direction checkbox also requires the device to have both a
 * magnetic field sensor and an accelerometer, found through SensorHub. The notes branch keeps
 * notes_switch2 on whenever notes_switch1 is turned off.
 */
package app.listeners2;

import android.hardware.Sensor;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.SettingsFragment;

import sensors.SensorHub;

public final class DirectionNotesSwitchListener2 implements CompoundButton.OnCheckedChangeListener {
    public final int variant;
    public final Object target;

    public DirectionNotesSwitchListener2(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Вариант определяет, какой переключатель обрабатывается
        switch (variant) {
            case 0: {
                // Переключатель показа направления съемки
                SettingsFragment fragment = (SettingsFragment) target;
                // Direction needs both sensors. If either default sensor is missing, the checkbox
                // is forced off and an alert explains why; fileDirectionPref is not written on
                // this path.
                if (SensorHub.getSensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null
                        || SensorHub.getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {

                    CheckBox direction2Switch = (CheckBox) fragment.findCachedViewById(R.id.direction_switch2);
                    direction2Switch.setChecked(false);

                    fragment.showAlertDialog(R.string.feature_unavailable, R.string.no_compass_sensor, SettingsDialogListener2.INSTANCE);
                } else {
                    CheckBox direction2Switch = (CheckBox) fragment.findCachedViewById(R.id.direction_switch2);

                    // With both sensors present, the preference simply follows the checkbox state.
                    boolean isChecked = direction2Switch.isChecked();
                    if (isChecked) {
                        fragment.prefs.edit().putBoolean("fileDirectionPref", true).apply();
                    } else {
                        fragment.prefs.edit().putBoolean("fileDirectionPref", false).apply();
                    }
                }
                return;
            }
            case 1: {
                // Переключатель показа примечаний к фото
                SettingsFragment fragment = (SettingsFragment) target;
                CheckBox notesSwitch1 = (CheckBox) fragment.findCachedViewById(R.id.notes_switch1);

                boolean isChecked = notesSwitch1.isChecked();
                if (isChecked) {
                    fragment.prefs.edit()
                            .putBoolean("photoNotesPref", true)
                            .apply();
                } else {
                    // notes_switch1 and notes_switch2 may not both be off. When notes_switch1 is
                    // turned off while notes_switch2 is also off, notes_switch2 is switched back
                    // on and a long toast tells the user. photoNotesPref ends up false in both
                    // cases.
                    CheckBox notesSwitch2 = (CheckBox) fragment.findCachedViewById(R.id.notes_switch2);

                    if (notesSwitch2.isChecked()) {
                        fragment.prefs.edit()
                                .putBoolean("photoNotesPref", false)
                                .apply();
                    } else {
                        fragment.prefs.edit()
                                .putBoolean("photoNotesPref", false)
                                .apply();

                        notesSwitch2.setChecked(true);
                        Toast.makeText(fragment.requireContext(), R.string.notes_always_on, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            default: {
                // Reached for every variant other than 0 and 1; the intro screen's address
                // checkbox maps directly to photoAddressPref.
                PreferenceIntroActivity activity = (PreferenceIntroActivity) target;
                CheckBox addressSwitch1 = (CheckBox) activity.findCachedViewById(R.id.address_switch1);
                boolean isChecked = addressSwitch1.isChecked();
                if (isChecked) {
                    activity.prefs.edit().putBoolean("photoAddressPref", true).apply();
                } else {
                    activity.prefs.edit().putBoolean("photoAddressPref", false).apply();
                }
                return;
            }
        }
    }
}
