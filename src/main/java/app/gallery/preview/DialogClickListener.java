/*
 * Handles the positive button of two confirmation dialogs, choosing the owner's type by type: 0
 * for a PreferenceIntroActivity, any other value for a SettingsFragment. Any other button, where
 * which is not -1 (DialogInterface.BUTTON_POSITIVE), returns with no change. Both branches throw
 * UninitializedPropertyAccessException if the owner's prefs is unset.
 */
package app.gallery.preview;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object owner;

    public DialogClickListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0: {
                PreferenceIntroActivity nonRequestPreferenceIntroActivity = (PreferenceIntroActivity) this.owner;
                int defaultFlag = PreferenceIntroActivity.DEFAULT_REQUEST;
                Intrinsics.checkNotNullParameter(nonRequestPreferenceIntroActivity, "this$0");
                if (which != -1) {
                    return;
                }
                SharedPreferences prefs = nonRequestPreferenceIntroActivity.prefs;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // The preference is written before the switch is checked. apply() updates the
                // in-memory value at once, so anything that reacts to setChecked(true) already
                // sees photoLogoPref as true.
                prefs.edit().putBoolean("photoLogoPref", true).apply();
                CheckBox logoSwitch = (CheckBox) nonRequestPreferenceIntroActivity.findCachedView(R.id.logo_switch1);
                Intrinsics.checkNotNull(logoSwitch);
                logoSwitch.setChecked(true);
                return;
            }
            default: {
                SettingsFragment nonRequestSettingsFragment = (SettingsFragment) this.owner;
                Intrinsics.checkNotNullParameter(nonRequestSettingsFragment, "this$0");
                if (which != -1) {
                    return;
                }
                SharedPreferences prefs2 = nonRequestSettingsFragment.prefs;
                if (prefs2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // An empty logoPath is what CheckedChangeListener treats as no logo, so turning
                // the logo switch on afterwards resets it and asks for a logo again. Hiding
                // delete_logo (GONE, 8) matches that empty path.
                prefs2.edit().putString("logoPath", "").apply();
                ((ImageButton) nonRequestSettingsFragment.findCachedView(R.id.delete_logo)).setVisibility(8);
                return;
            }
        }
    }
}
