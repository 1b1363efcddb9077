/*
 * Reacts to checkbox changes on a SettingsFragment or a PreferenceIntroActivity, chosen by the
 * kind given at construction. Each branch rereads the box through findCachedView and writes the
 * matching boolean to the owner's prefs. Kind 0 handles photo direction, and is refused when the
 * device lacks a magnetic field or accelerometer sensor. Kind 1 stores fileCompanyPref. Any other
 * kind guards the file date-time option, which cannot be switched off.
 */
package app.listeners2;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.SettingsFragment;
import kotlin.jvm.internal.Intrinsics;
import sensors.SensorHub;

public final class PreferenceSwitchListener implements CompoundButton.OnCheckedChangeListener {
	
	public final Object owner;
	public final int kind;
	
	public PreferenceSwitchListener(Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (kind) {


			case 0:
				SettingsFragment fragment5 = (SettingsFragment) owner;
				int i5 = SettingsFragment.NO_FLAGS;
				Intrinsics.checkNotNullParameter(fragment5, "this$0");
				// CHECK IF MAGNETIC FIELD AND ACCELEROMETER SENSORS ARE AVAILABLE
				if (SensorHub.getSensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null || SensorHub.getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
					// If either sensor is missing, the box is forced off and an alert is shown; no
					// preference is written, so photoDirectionPref keeps its earlier value.
					CheckBox switch_direction = (CheckBox) fragment5.findCachedView(R.id.direction_switch1); //photo
					Intrinsics.checkNotNull(switch_direction);
					switch_direction.setChecked(false);
					fragment5.showAlertDialog(R.string.feature_unavailable, R.string.no_compass_sensor, SettingsDialogListener.INSTANCE);
					return;
				}

				CheckBox switch_direction2 = (CheckBox) fragment5.findCachedView(R.id.direction_switch1); //photo
				Intrinsics.checkNotNull(switch_direction2);
				// State comes from the view, not from the isChecked argument; it is boxed from a
				// primitive, so the null check cannot fail.
				Boolean isChecked7 = switch_direction2.isChecked();
				Intrinsics.checkNotNull(isChecked7);
				if (isChecked7) {
					SharedPreferences prefs7 = fragment5.prefs;
					if (prefs7 == null) {
						// The helper always throws, so an unset prefs field stops the handler
						// before the write.
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					// apply saves in the background; the in-memory value changes at once.
					prefs7.edit().putBoolean("photoDirectionPref", true).apply();
				} else {
					SharedPreferences prefs8 = fragment5.prefs;
					if (prefs8 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					prefs8.edit().putBoolean("photoDirectionPref", false).apply();
				}

				break;



			case 1:
				SettingsFragment fragment6 = (SettingsFragment) owner;
				int i6 = SettingsFragment.NO_FLAGS;
				Intrinsics.checkNotNullParameter(fragment6, "this$0");

				// Same pattern as kind 0 without a sensor check: the box state becomes
				// fileCompanyPref.
				CheckBox switch_company = (CheckBox) fragment6.findCachedView(R.id.company_switch2); //file
				Intrinsics.checkNotNull(switch_company);
				Boolean isChecked6 = switch_company.isChecked();
				Intrinsics.checkNotNull(isChecked6);
				if (isChecked6) {
					SharedPreferences prefs8 = fragment6.prefs;
					if (prefs8 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					prefs8.edit().putBoolean("fileCompanyPref", true).apply();
				} else {
					SharedPreferences prefs9 = fragment6.prefs;
					if (prefs9 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					prefs9.edit().putBoolean("fileCompanyPref", false).apply();
				}
				break;




			default:
				PreferenceIntroActivity activity2 = (PreferenceIntroActivity) owner;
				int i2 = PreferenceIntroActivity.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(activity2, "this$0");

				CheckBox switch22 = (CheckBox) activity2.findCachedView(R.id.date_time_switch2); //file
				Intrinsics.checkNotNull(switch22);
				Boolean isChecked8 = switch22.isChecked();
				Intrinsics.checkNotNull(isChecked8);
				if (isChecked8) {
					SharedPreferences prefs10 = activity2.prefs;
					if (prefs10 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					prefs10.edit().putBoolean("fileDateTimePref", true).apply();
				} else {
					// Unchecking is reverted instead of stored: the box is set back on and a short
					// toast explains why.
					CheckBox switch_datetime2 = (CheckBox) activity2.findCachedView(R.id.date_time_switch2); //file
					Intrinsics.checkNotNull(switch_datetime2);
					// setChecked(true) changes the state, so the box's change listener runs again
					// and, if it is this one, takes the checked branch and stores true.
					switch_datetime2.setChecked(true);
					Toast.makeText(activity2, R.string.date_time_always_on, Toast.LENGTH_SHORT).show();
				}
				break;
		}
		
	}
	
}
