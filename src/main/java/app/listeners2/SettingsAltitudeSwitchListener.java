/*
 * Stores checkbox states as boolean preferences for a SettingsFragment or a
 * PreferenceIntroActivity, chosen by the kind given at construction. Kind 0 maps the file altitude
 * box to fileAltitudePref. Kind 1 maps the photo coordinates box to photoCoordinatesPref and
 * mirrors it into the fragment's photoCoordinatesOn. When coordinates go off, a checked accuracy
 * box is also forced off, because accuracy depends on coordinates. Any other kind maps the intro
 * screen's file company box to fileCompanyPref.
 */
package app.listeners2;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.SettingsFragment;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsAltitudeSwitchListener implements CompoundButton.OnCheckedChangeListener {
	
	public final Object owner;
	public final int kind;
	
	public SettingsAltitudeSwitchListener(Object owner, int kind) {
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

				CheckBox switch11 = (CheckBox) fragment5.findCachedView(R.id.altitude_switch2); //file
				Intrinsics.checkNotNull(switch11);
				// Read from the cached view rather than the isChecked argument; an unset prefs
				// field in either branch throws.
				Boolean isChecked3 = switch11.isChecked();
				Intrinsics.checkNotNull(isChecked3);
				if (isChecked3) {
					SharedPreferences prefs3 = fragment5.prefs;
					if (prefs3 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					// apply updates the in-memory value at once and writes to disk in the
					// background.
					prefs3.edit().putBoolean("fileAltitudePref", true).apply();
				} else {
					SharedPreferences prefs6 = fragment5.prefs;
					if (prefs6 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					prefs6.edit().putBoolean("fileAltitudePref", false).apply();
				}
				break;


				// COORDINATES SWITCH ON PHOTO - EVENT LISTENER
			case 1:
				SettingsFragment fragment7 = (SettingsFragment) owner;
				int i7 = SettingsFragment.NO_FLAGS;
				Intrinsics.checkNotNullParameter(fragment7, "this$0");

				CheckBox switch_coordinates = (CheckBox) fragment7.findCachedView(R.id.coordinates_switch1); //photo
				Intrinsics.checkNotNull(switch_coordinates);
				Boolean isChecked7 = switch_coordinates.isChecked();
				// The fragment field is updated before the preference, so it matches the box even
				// if the prefs lookup below throws.
				fragment7.photoCoordinatesOn = isChecked7;
				Intrinsics.checkNotNull(isChecked7);
				if (isChecked7) {
					SharedPreferences prefs7 = fragment7.prefs;
					if (prefs7 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					prefs7.edit().putBoolean("photoCoordinatesPref", true).apply();

				} else {
					SharedPreferences prefs8 = fragment7.prefs;
					if (prefs8 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					// Coordinates off also turns accuracy off; with coordinates on, accuracy is
					// left as it is.
					prefs8.edit().putBoolean("photoCoordinatesPref", false).apply();
					CheckBox switch_accuracy2 = (CheckBox) fragment7.findCachedView(R.id.accuracy_switch1); //photo
					Intrinsics.checkNotNull(switch_accuracy2);
					// Only a checked accuracy box is changed and announced; an unchecked one needs
					// no update and gets no toast.
					if (switch_accuracy2.isChecked()) {
						SharedPreferences prefs9 = fragment7.prefs;
						if (prefs9 == null) {
							Intrinsics.throwUninitializedPropertyAccessException("prefs");
							throw null;
						}
						// The stored accuracy value is cleared first, then the box is unchecked to
						// match.
						prefs9.edit().putBoolean("photoAccuracyPref", false).apply();
						CheckBox switch_accuracy3 = (CheckBox) fragment7.findCachedView(R.id.accuracy_switch1); //photo
						Intrinsics.checkNotNull(switch_accuracy3);
						switch_accuracy3.setChecked(false);
						// A long toast tells the user why accuracy went off.
						Toast.makeText(fragment7.getContext(), R.string.coordinates_accuracy_photo_disabled, Toast.LENGTH_LONG).show();
					}
				}
				break;





			default:
				PreferenceIntroActivity activity1 = (PreferenceIntroActivity) owner;
				int i1 = PreferenceIntroActivity.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(activity1, "this$0");

				CheckBox switch21 = (CheckBox) activity1.findCachedView(R.id.company_switch2); //file
				Intrinsics.checkNotNull(switch21);
				// The intro screen uses the same rule as the settings screen: the box state is
				// written as fileCompanyPref to the activity's prefs.
				Boolean isChecked6 = switch21.isChecked();
				Intrinsics.checkNotNull(isChecked6);
				if (isChecked6) {
					SharedPreferences prefs8 = activity1.prefs;
					if (prefs8 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					prefs8.edit().putBoolean("fileCompanyPref", true).apply();
				} else {
					SharedPreferences prefs9 = activity1.prefs;
					if (prefs9 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					prefs9.edit().putBoolean("fileCompanyPref", false).apply();
				}
				break;

		}

	}
	
}
