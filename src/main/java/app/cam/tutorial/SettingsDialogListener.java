/*
 * Dialog button listener shared by the camera and settings screens, with the branch chosen by
 * type. Type 0 casts the owner to the camera fragment and, on the positive button, opens an email
 * chooser addressed to the feedback address from resources, with a feedback subject. Other types
 * cast the owner to the settings fragment and, on the positive button, start an image pick. Other
 * buttons leave both flows untouched.
 */
package app.cam.tutorial;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int type;

    /**
     * Any Fragment is accepted here, but onClick casts it to CameraFragment for type 0 and to
     * SettingsFragment otherwise, so the fragment and type passed together must match or the click
     * throws a ClassCastException.
     */
    public SettingsDialogListener(Fragment fragment, int type) {
        this.type = type;
        this.owner = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                {
                    Fragment cameraFragment = (CameraFragment) this.owner;
                    Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                    if (which == -1) {
                        try {
                            Intent intent = new Intent("android.intent.action.SENDTO");
                            // A bare mailto: URI with ACTION_SENDTO keeps the chooser to email
                            // apps; the recipient goes in EXTRA_EMAIL as a one-element array.
                            intent.setData(Uri.parse("mailto:"));
                            String[] recipients = new String[1];
                            String email = cameraFragment.requireContext().getResources().getString(R.string.email);
                            Intrinsics.checkNotNullExpressionValue(email, "requireContext().resourc\u2026getString(R.string.email)");
                            recipients[0] = email;
                            intent.putExtra("android.intent.extra.EMAIL", recipients);
                            intent.putExtra("android.intent.extra.SUBJECT", cameraFragment.requireContext().getResources().getString(R.string.feedback));
                            cameraFragment.startActivity(Intent.createChooser(intent, "Send Email"));
                        } catch (Exception e) {
                            Toast.makeText(cameraFragment.requireContext(), R.string.email_not_opened, 0).show();
                        }
                    }
                    return;
                }
            default:
                {
                    SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                    Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                    if (which == -1) {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("image/*");
                        // The picked image comes back to the fragment's onActivityResult under
                        // imagePickRequestCode.
                        settingsFragment.startActivityForResult(intent, settingsFragment.getImagePickRequestCode());
                    }
                    return;
                }
        }
    }
}
