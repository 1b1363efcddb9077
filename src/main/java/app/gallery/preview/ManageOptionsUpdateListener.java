/*
 * Writes one of two boxes to SharedPreferences, casting the untyped target according to type. Type
 * 0 treats it as a PreferenceIntroActivity and copies company_switch1 into photoCompanyPref. Any
 * other type treats it as a SettingsFragment and copies address_switch1 into photoAddressPref.
 * Both paths reread the box instead of using the boolean passed in, and both need the owner's
 * prefs to be assigned already.
 */
package app.gallery.preview;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ManageOptionsUpdateListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which switch this listener handles
    public final int type;
    /**
     * Owner of the box: it must be a PreferenceIntroActivity for type 0 and a SettingsFragment for
     * any other type, or the cast in onCheckedChanged throws ClassCastException.
     */
    public final Object target;

    /**
     * Nothing here checks that obj suits i, so a mismatch only shows up when the box is first
     * toggled.
     */
    public ManageOptionsUpdateListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.type) {
            case 0:
                PreferenceIntroActivity activity = (PreferenceIntroActivity) this.target;
                int i = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                CheckBox companySwitch1 = (CheckBox) activity.findCachedView(R.id.company_switch1);
                Intrinsics.checkNotNull(companySwitch1);
                Boolean companyChecked = Boolean.valueOf(companySwitch1.isChecked());
                Intrinsics.checkNotNull(companyChecked);
                // The checked and unchecked states each write their own boolean under the same
                // key, each behind a matching null guard.
                if (companyChecked.booleanValue()) {
                    SharedPreferences sharedPreferences = activity.prefs;
                    if (sharedPreferences != null) {
                        sharedPreferences.edit().putBoolean("photoCompanyPref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences2 = activity.prefs;
                if (sharedPreferences2 != null) {
                    sharedPreferences2.edit().putBoolean("photoCompanyPref", false).apply();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            default:
                SettingsFragment fragment = (SettingsFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Same pattern as type 0, but through the fragment's findCachedView and prefs.
                CheckBox addressSwitch1 = (CheckBox) fragment.findCachedView(R.id.address_switch1);
                Intrinsics.checkNotNull(addressSwitch1);
                Boolean addressChecked = Boolean.valueOf(addressSwitch1.isChecked());
                Intrinsics.checkNotNull(addressChecked);
                if (addressChecked.booleanValue()) {
                    SharedPreferences sharedPreferences3 = fragment.prefs;
                    if (sharedPreferences3 != null) {
                        sharedPreferences3.edit().putBoolean("photoAddressPref", true).apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences sharedPreferences4 = fragment.prefs;
                if (sharedPreferences4 != null) {
                    sharedPreferences4.edit().putBoolean("photoAddressPref", false).apply();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
        }
    }
}
