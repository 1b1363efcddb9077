/*
 * Reacts to check changes of three checkboxes, picking one by the variant number given at
 * construction and saving the new state to the target's SharedPreferences. Variant 0 handles the
 * file-accuracy checkbox of a SettingsFragment, variant 1 the photo-reference checkbox of the same
 * fragment, and any other value the project checkbox of a PreferenceIntroActivity. Each branch
 * reads the checkbox's own isChecked rather than the checked argument. Variant 0 reads the
 * fragment's fileCoordinatesOn, which PreferenceSwitchListener2 sets when the coordinates checkbox
 * changes.
 */
package app.listeners2;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.SettingsFragment;

import java.util.Objects;

public final class AccuracySwitchListener2 implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged; target must be a SettingsFragment for 0 and 1 and a
     * PreferenceIntroActivity for anything else, or the cast throws ClassCastException.
     */
    public final int variant;
    public final Object target;

    public AccuracySwitchListener2(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Вариант определяет, какой переключатель обрабатывается
        switch (variant) {
            case 0: {
                SettingsFragment fragment = (SettingsFragment) target;
                CheckBox fileAccuracy2Switch = (CheckBox) fragment.findCachedViewById(R.id.accuracy_switch2);

                // Проверка состояния переключателя fileAccuracy2Switch
                boolean isChecked = fileAccuracy2Switch.isChecked();

                if (isChecked) {
                    // Accuracy in the file name depends on coordinates. Objects.equals against
                    // Boolean.TRUE treats both false and null as off, so in either case enabling
                    // accuracy also turns the coordinates preference and checkbox on and tells the
                    // user with a long toast.
                    if (Objects.equals(fragment.fileCoordinatesOn, Boolean.TRUE)) {
                        fragment.prefs.edit().putBoolean("fileAccuracyPref", true).apply();
                    } else {

                        fragment.prefs.edit().putBoolean("fileAccuracyPref", true).apply();
                        fileAccuracy2Switch.setChecked(true);

                        fragment.prefs.edit().putBoolean("fileCoordinatesPref", true).apply();
                        CheckBox fileCoordinates2Switch = (CheckBox) fragment.findCachedViewById(R.id.coordinates_switch2);
                        // Checking the coordinates box fires whatever listener is registered on
                        // it, so its own handler runs as well.
                        fileCoordinates2Switch.setChecked(true);

                        // Использование Context из фрагмента
                        Toast.makeText(fragment.getContext(), R.string.coordinates_filename_activated, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Если выключили переключатель fileAccuracy2Switch, выключить файловую точность
                    fragment.prefs.edit().putBoolean("fileAccuracyPref", false).apply();
                }
                return;
            }
            case 1: {
                SettingsFragment fragment = (SettingsFragment) target;
                CheckBox referenceSwitch1 = (CheckBox) fragment.findCachedViewById(R.id.reference_switch1);
                boolean isChecked = referenceSwitch1.isChecked();
                if (isChecked) {
                    fragment.prefs.edit().putBoolean("photoReferencePref", true).apply();
                } else {
                    fragment.prefs.edit().putBoolean("photoReferencePref", false).apply();
                }
                return;
            }
            default: {
                // Reached for every variant other than 0 and 1.
                PreferenceIntroActivity activity = (PreferenceIntroActivity) target;
                CheckBox projectSwitch2 = (CheckBox) activity.findCachedViewById(R.id.project_switch2);

                boolean isChecked = projectSwitch2.isChecked();
                if (isChecked) {
                    activity.prefs.edit().putBoolean("fileProjectPref", true).apply();
                } else {
                    activity.prefs.edit().putBoolean("fileProjectPref", false).apply();
                }
                return;
            }
        }
    }
}
