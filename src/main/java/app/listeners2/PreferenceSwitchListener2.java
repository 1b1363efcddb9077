/*
 * Reacts to check changes of three checkboxes chosen by variant: the date-time and
 * file-coordinates checkboxes of a SettingsFragment and, for any other variant, the photo-notes
 * checkbox of a PreferenceIntroActivity. Each branch writes a boolean preference from the
 * checkbox's current state. Variant 1 also stores that state in the fragment's fileCoordinatesOn,
 * which AccuracySwitchListener2 reads. Together the two listeners keep accuracy in the file name
 * from staying on without coordinates.
 */
package app.listeners2;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.SettingsFragment;

public final class PreferenceSwitchListener2 implements CompoundButton.OnCheckedChangeListener {
    public final int variant;
    public final Object target;

    public PreferenceSwitchListener2(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Вариант определяет, какой переключатель обрабатывается
        switch (variant) {
            case 0: {
                SettingsFragment fragment = (SettingsFragment) target;
                CheckBox dateTimeDialogSwitch = (CheckBox) fragment.findCachedViewById(R.id.date_time_switch1);

                boolean isChecked = dateTimeDialogSwitch.isChecked();
                if (isChecked) {
                    fragment.prefs.edit().putBoolean("photoDateTimePref", true).apply();
                } else {
                    fragment.prefs.edit().putBoolean("photoDateTimePref", false).apply();
                }
                return;
            }
            case 1: {
                SettingsFragment fragment = (SettingsFragment) target;
                CheckBox fileCoordinates2Switch = (CheckBox) fragment.findCachedViewById(R.id.coordinates_switch2);

                // Stored on the fragment so the accuracy listener can tell whether coordinates are
                // on when accuracy is enabled later.
                fragment.fileCoordinatesOn = fileCoordinates2Switch.isChecked();

                if (fragment.fileCoordinatesOn) {
                    fragment.prefs.edit().putBoolean("fileCoordinatesPref", true).apply();
                } else {
                    fragment.prefs.edit().putBoolean("fileCoordinatesPref", false).apply();

                    CheckBox fileAccuracy2Switch = (CheckBox) fragment.findCachedViewById(R.id.accuracy_switch2);
                    // Turning coordinates off also turns accuracy off. The toast appears only when
                    // accuracy was actually on, so it stays quiet if accuracy was already off.
                    if (fileAccuracy2Switch.isChecked()) {
                        fragment.prefs.edit().putBoolean("fileAccuracyPref", false).apply();
                        fileAccuracy2Switch.setChecked(false);

                        // Использование Context из фрагмента
                        Toast.makeText(fragment.getContext(), R.string.coordinates_accuracy_filename_disabled, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            default: {
                PreferenceIntroActivity activity = (PreferenceIntroActivity) target;
                CheckBox notesSwitch1 = (CheckBox) activity.findCachedViewById(R.id.notes_switch1);

                boolean isChecked = notesSwitch1.isChecked();
                if (isChecked) {
                    activity.prefs.edit().putBoolean("photoNotesPref", true).apply();
                } else {
                    // As on the settings screen, notes_switch1 and notes_switch2 may not both be
                    // off. If notes_switch2 is also off, it is switched back on and a long toast
                    // explains; photoNotesPref is false either way.
                    CheckBox notesSwitch2 = (CheckBox) activity.findCachedViewById(R.id.notes_switch2);

                    if (notesSwitch2.isChecked()) {
                        activity.prefs.edit().putBoolean("photoNotesPref", false).apply();
                    } else {
                        activity.prefs.edit().putBoolean("photoNotesPref", false).apply();

                        notesSwitch2.setChecked(true);
                        Toast.makeText(activity, R.string.notes_always_on, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        }
    }
}
