/*
 * Answers two confirmation dialogs, chosen by listenerType, and acts only on the positive button.
 * Type 0, with a PreferenceIntroActivity target, turns the photo logo option on in both the
 * preferences and its checkbox. Any other type, with a CameraFragment target, shows a follow-up
 * explanation dialog whose two buttons share one DialogChoiceListener2 of type 1.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import app.listeners2.DialogChoiceListener2;
import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoLogoDialogListener implements DialogInterface.OnClickListener {
    public final int listenerType;
    public final Object target;

    public PhotoLogoDialogListener(final Object target, final int type) {
        this.listenerType = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.listenerType) {
            case 0: {
                PreferenceIntroActivity activity = (PreferenceIntroActivity) this.target;
                if (which == -1) {
                    // Throws UninitializedPropertyAccessException if the activity's prefs is still
                    // unset.
                    SharedPreferences preferences = activity.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // The preference is written first and the checkbox is then checked to match;
                    // checkNotNull fails if logo_switch1 is not in the activity's layout.
                    preferences.edit().putBoolean("photoLogoPref", true).apply();
                    CheckBox box = (CheckBox) activity.findCachedView(R.id.logo_switch1);
                    Intrinsics.checkNotNull(box);
                    box.setChecked(true);
                }
                return;
            }
            default: {
                CameraFragment fragment = (CameraFragment) this.target;
                if (which == -1) {
                    // One listener serves both buttons and must tell them apart by the which value
                    // it receives.
                    DialogChoiceListener2 listener = new DialogChoiceListener2(fragment, 1);
                    new AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialog)
                            .setTitle(R.string.explanation_gps_title3).setMessage(R.string.explanation_gps_text3)
                            .setPositiveButton(fragment.getResources().getStringArray(R.array.address_array)[0], listener)
                            .setNegativeButton(fragment.getResources().getStringArray(R.array.address_array)[1], listener)
                            .setCancelable(true).create().show();
                }
                return;
            }
        }
    }
}
