/*
 * Reacts to a checkbox toggle by saving its state to the owner's preferences, for one of two
 * owners picked by type. Type 0 treats owner as a PreferenceIntroActivity and stores its company
 * switch. Any other type treats owner as a SettingsFragment and handles the photo logo switch,
 * which needs a saved logo path before it may stay on. Both branches read the box from the owner's
 * cached views rather than using the checked argument, and they throw
 * UninitializedPropertyAccessException if the owner's prefs is unset.
 */
package app.gallery.preview;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

import app.cam.tutorial.SettingsDialogListener;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 selects the PreferenceIntroActivity branch and every other value selects the
     * SettingsFragment branch. owner is cast to match, so a mismatched pair fails with
     * ClassCastException.
     */
    public final int type;
    public final Object owner;

    public CheckedChangeListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.type) {
            case 0: {
                PreferenceIntroActivity nonRequestPreferenceIntroActivity = (PreferenceIntroActivity) this.owner;
                int defaultFlag = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(nonRequestPreferenceIntroActivity, "this$0");
                CheckBox companySwitch = (CheckBox) nonRequestPreferenceIntroActivity.findCachedView(R.id.company_switch2);
                Intrinsics.checkNotNull(companySwitch);
                Boolean companyChecked = companySwitch.isChecked();
                Intrinsics.checkNotNull(companyChecked);
                // The stored fileCompanyPref always equals the company_switch2 state at the time
                // of the call, whichever button fired.
                if (companyChecked) {
                    SharedPreferences prefs = nonRequestPreferenceIntroActivity.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("fileCompanyPref", true).apply();
                    return;
                }
                SharedPreferences prefs2 = nonRequestPreferenceIntroActivity.prefs;
                if (prefs2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                prefs2.edit().putBoolean("fileCompanyPref", false).apply();
                return;
            }
            default: {
                SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                CheckBox logoSwitch = (CheckBox) settingsFragment.findCachedView(R.id.logo_switch1);
                Intrinsics.checkNotNull(logoSwitch);
                Boolean logoChecked = logoSwitch.isChecked();
                // Recorded before the logo path check; the delete button choice at the end reads
                // this value.
                settingsFragment.photoLogoEnabled = logoChecked;
                Intrinsics.checkNotNull(logoChecked);
                if (logoChecked) {
                    SharedPreferences prefs1 = settingsFragment.prefs;
                    if (prefs1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // A missing logoPath key reads as "", the same as a cleared one, so both mean
                    // no logo is chosen. In that case photoLogoPref is left unwritten.
                    if (Intrinsics.areEqual(prefs1.getString("logoPath", ""), "")) {
                        // No logo chosen yet: undo the switch and ask the user to pick one
                        CheckBox logoSwitchToReset = (CheckBox) settingsFragment.findCachedView(R.id.logo_switch1);
                        Intrinsics.checkNotNull(logoSwitchToReset);
                        logoSwitchToReset.setChecked(false);
                        settingsFragment.showConfirmDialog(R.string.select_logo_in_settings, new SettingsDialogListener(settingsFragment, 1));
                    } else {
                        SharedPreferences prefs3 = settingsFragment.prefs;
                        if (prefs3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        prefs3.edit().putBoolean("photoLogoPref", true).apply();
                    }
                } else {
                    SharedPreferences prefs2 = settingsFragment.prefs;
                    if (prefs2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs2.edit().putBoolean("photoLogoPref", false).apply();
                }
                // The delete button shows only while the logo switch is off and a logo path is
                // saved. For example, unchecking with logoPath "a.png" stores photoLogoPref false
                // and makes photoLogoEnabled FALSE; because the path is non-empty, delete_logo
                // becomes VISIBLE (0). Checking with the same path leaves photoLogoEnabled true,
                // so the button falls through to GONE (8).
                if (Intrinsics.areEqual(settingsFragment.photoLogoEnabled, Boolean.FALSE)) {
                    SharedPreferences prefs4 = settingsFragment.prefs;
                    if (prefs4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    if (!Intrinsics.areEqual(prefs4.getString("logoPath", ""), "")) {
                        ((ImageButton) settingsFragment.findCachedView(R.id.delete_logo)).setVisibility(0);
                        return;
                    }
                }
                ((ImageButton) settingsFragment.findCachedView(R.id.delete_logo)).setVisibility(8);
                return;
            }
        }
    }
}
