/*
 * Handles the positive button of two different dialogs, chosen by listenerType. Type 0 treats
 * target as a PreferenceIntroActivity and opens the system picker for images. Any other type
 * treats target as a CameraFragment and opens an email composer for feedback. The target is cast
 * only at click time, so a mismatched type and target pair fails with ClassCastException only when
 * a button is pressed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int listenerType;
    public final Object target;

    public DialogClickListener(final Object object, final int n) {
        this.listenerType = n;
        this.target = object;
    }

    @Override
    public final void onClick(DialogInterface p0, int p1) {
        switch (this.listenerType) {
            case 0: {
                PreferenceIntroActivity activity = (PreferenceIntroActivity) this.target;
                // -1 is DialogInterface.BUTTON_POSITIVE; negative or neutral presses skip the
                // block and just return.
                if (p1 == -1) {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    // The picked image comes back through the activity's onActivityResult under
                    // imageRequestCode.
                    activity.startActivityForResult(intent, activity.imageRequestCode);
                }
                return;
            }
            default: {
                CameraFragment fragment = (CameraFragment) this.target;
                if (p1 == -1) {
                    try {
                        Intent intent = new Intent("android.intent.action.SENDTO");
                        // SENDTO with a bare mailto: URI limits the chooser to apps that handle
                        // email, and the recipient and subject come from string resources.
                        intent.setData(Uri.parse("mailto:"));
                        String[] recipients = new String[1];
                        String email = fragment.requireContext().getResources().getString(R.string.email);
                        recipients[0] = email;
                        intent.putExtra("android.intent.extra.EMAIL", recipients);
                        intent.putExtra("android.intent.extra.SUBJECT",
                                fragment.requireContext().getResources().getString(R.string.feedback));
                        fragment.startActivity(Intent.createChooser(intent, "Send Email"));
                    } catch (Exception e) {
                        // Any exception while reading resources or launching the chooser shows a
                        // short toast (duration 0) instead of propagating.
                        Toast.makeText(fragment.requireContext(), R.string.email_not_opened, 0).show();
                    }
                }
                return;
            }
        }
    }
}
