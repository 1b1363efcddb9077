/*
 * Mirrors checkbox states into boolean preferences, chosen by the kind given at construction. Kind
 * 0 maps a SettingsFragment's photo altitude box to photoAltitudePref, and kind 1 maps its file
 * reference box to fileReferencePref. Any other kind maps a PreferenceIntroActivity's photo
 * company box to photoCompanyPref. Each branch rereads the box through findCachedView, casts the
 * owner to its expected type and throws UninitializedPropertyAccessException when prefs is unset.
 */
package app.listeners2;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.SettingsFragment;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
	
	public final Object owner;
	public final int kind;
	
	public SettingsSwitchListener(Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (kind) {

			case 0:
				SettingsFragment fragment = (SettingsFragment) owner;
				int i0 = SettingsFragment.NO_FLAGS;
				Intrinsics.checkNotNullParameter(fragment, "this$0");

				CheckBox switch01 = (CheckBox) fragment.findCachedView(R.id.altitude_switch1); //photo
				Intrinsics.checkNotNull(switch01);
				// The state is boxed from a primitive boolean, so the null check that follows
				// cannot fail.
				Boolean isChecked1 = switch01.isChecked();
				Intrinsics.checkNotNull(isChecked1);
				if (isChecked1) {
					SharedPreferences prefs1 = fragment.prefs;
					if (prefs1 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						// The helper always throws, so the throw null after it is never reached.
						throw null;
					}
					// apply changes the in-memory value at once and saves it in the background.
					prefs1.edit().putBoolean("photoAltitudePref", true).apply();
				} else {
					SharedPreferences prefs4 = fragment.prefs;
					if (prefs4 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					prefs4.edit().putBoolean("photoAltitudePref", false).apply();
				}
				break;

			case 1:
				SettingsFragment fragment1 = (SettingsFragment) owner;
				int i01 = SettingsFragment.NO_FLAGS;
				Intrinsics.checkNotNullParameter(fragment1, "this$0");

				// The file reference box is read the same way; checked stores true, unchecked
				// stores false.
				CheckBox switch02 = (CheckBox) fragment1.findCachedView(R.id.reference_switch2); //file
				Intrinsics.checkNotNull(switch02);
				Boolean isChecked2 = switch02.isChecked();
				Intrinsics.checkNotNull(isChecked2);
				if (isChecked2) {
					SharedPreferences prefs2 = fragment1.prefs;
					if (prefs2 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					prefs2.edit().putBoolean("fileReferencePref", true).apply();
				} else {
					SharedPreferences prefs5 = fragment1.prefs;
					if (prefs5 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					prefs5.edit().putBoolean("fileReferencePref", false).apply();
				}
				break;


			default:
				PreferenceIntroActivity activity3 = (PreferenceIntroActivity) owner;
				int i2 = PreferenceIntroActivity.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(activity3, "this$0");

				// On the intro screen, the photo company box writes photoCompanyPref into the
				// activity's own prefs, not a fragment's.
				CheckBox switch12 = (CheckBox) activity3.findCachedView(R.id.company_switch1); //photo
				Intrinsics.checkNotNull(switch12);
				Boolean isChecked5 = switch12.isChecked();
				Intrinsics.checkNotNull(isChecked5);
				if (isChecked5) {
					SharedPreferences prefs6 = activity3.prefs;
					if (prefs6 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					// Both branches write the key, so the stored value follows the box on every
					// change.
					prefs6.edit().putBoolean("photoCompanyPref", true).apply();
				} else {
					SharedPreferences prefs7 = activity3.prefs;
					if (prefs7 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					prefs7.edit().putBoolean("photoCompanyPref", false).apply();
				}
				break;
		}
		
	}
	
}
