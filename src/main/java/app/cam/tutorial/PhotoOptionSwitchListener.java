/*
 * Mirrors checkbox states into boolean SharedPreferences. One listener class serves three
 * switches, and the kind passed to the constructor picks which one. Kinds 0 and 1 expect target to
 * be a SettingsFragment and write photoAltitudePref and photoReferencePref. Any other kind expects
 * a PreferenceIntroActivity and handles fileDateTimePref. Each branch finds its checkbox again
 * through findCachedViewById, reads that box's current state rather than the isChecked argument,
 * and writes through the target's prefs field, so prefs must be set before the first toggle.
 */
package app.cam.tutorial;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoOptionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Held as Object because it is either a SettingsFragment or a PreferenceIntroActivity. A
     * target that does not match the kind fails with a ClassCastException on the first change.
     */
    public final Object target;
    /**
     * Selects the branch: 0 is altitude, 1 is reference, and every other value, such as 2 or -1,
     * falls to the date/time default.
     */
    public final int kind;

    public PhotoOptionSwitchListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                SettingsFragment fragment = (SettingsFragment) this.target;
                // A null result, for example when this id is not in the current view tree, makes
                // checkNotNull throw instead of writing a preference.
                CheckBox box = (CheckBox) fragment.findCachedView(R.id.altitude_switch1);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    SharedPreferences prefs = fragment.prefs;
                    // An unset prefs field throws here through
                    // throwUninitializedPropertyAccessException, so the throw null that follows is
                    // never reached.
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // apply() queues the disk write asynchronously, but the new value is visible
                    // at once to later reads of the same preferences.
                    prefs.edit().putBoolean("photoAltitudePref", true).apply();
                } else {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("photoAltitudePref", false).apply();
                }
                return;
            }
            case 1: {
                SettingsFragment fragment = (SettingsFragment) this.target;
                CheckBox box = (CheckBox) fragment.findCachedView(R.id.reference_switch1);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("photoReferencePref", true).apply();
                } else {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("photoReferencePref", false).apply();
                }
                return;
            }
            default: {
                PreferenceIntroActivity activity = (PreferenceIntroActivity) this.target;
                CheckBox box = (CheckBox) activity.findCachedView(R.id.date_time_switch2);
                Intrinsics.checkNotNull(box);
                Boolean checked = box.isChecked();
                Intrinsics.checkNotNull(checked);
                if (checked) {
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("fileDateTimePref", true).apply();
                } else {
                    // The file date/time option cannot be switched off.
                    CheckBox box1 = (CheckBox) activity.findCachedView(R.id.date_time_switch2);
                    Intrinsics.checkNotNull(box1);
                    box1.setChecked(true);
                    Toast.makeText(activity, R.string.date_time_always_on, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
