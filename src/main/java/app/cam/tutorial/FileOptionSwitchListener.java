/*
 * Persists checkbox toggles to boolean preferences, with the constructor's kind choosing the
 * switch. Kinds 0 and 1 cast target to SettingsFragment and store fileAltitudePref from
 * altitude_switch2 and fileReferencePref from reference_switch2. Any other kind casts target to
 * PreferenceIntroActivity and stores photoAddressPref from address_switch1. The stored value
 * always comes from the looked-up checkbox, not from the callback's isChecked argument. Every
 * branch needs the target's prefs field to be initialised first.
 */
package app.cam.tutorial;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FileOptionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Either a SettingsFragment or a PreferenceIntroActivity, depending on kind. The cast happens
     * on each change, so a mismatch only shows up when the switch is toggled.
     */
    public final Object target;
    /**
     * Values 0 and 1 select the fragment switches; every other value takes the activity branch.
     */
    public final int kind;

    public FileOptionSwitchListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                SettingsFragment fragment = (SettingsFragment) this.target;
                // Throws through checkNotNull if this id is not found among the fragment's cached
                // views.
                CheckBox box = (CheckBox) fragment.findCachedView(R.id.altitude_switch2);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    SharedPreferences prefs = fragment.prefs;
                    // throwUninitializedPropertyAccessException throws by itself, so the throw
                    // null after it is unreachable.
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("fileAltitudePref", true).apply();
                } else {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // Unchecking only stores false and has no side effect on other switches.
                    prefs.edit().putBoolean("fileAltitudePref", false).apply();
                }
                return;
            }
            case 1: {
                SettingsFragment fragment = (SettingsFragment) this.target;
                CheckBox box = (CheckBox) fragment.findCachedView(R.id.reference_switch2);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("fileReferencePref", true).apply();
                } else {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("fileReferencePref", false).apply();
                }
                return;
            }
            default: {
                PreferenceIntroActivity activity = (PreferenceIntroActivity) this.target;
                // The view is looked up on the activity instead of the fragment, so this branch
                // only works when the listener was built with a PreferenceIntroActivity.
                CheckBox box = (CheckBox) activity.findCachedView(R.id.address_switch1);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("photoAddressPref", true).apply();
                } else {
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("photoAddressPref", false).apply();
                }
                return;
            }
        }
    }
}
