/*
 * Serves two dialogs through one listener, chosen by type. Type 0 treats the owner as the camera
 * fragment and, on the positive button, opens an email chooser addressed to the feedback address
 * from resources. Any other type treats the owner as the permissions activity and, on the positive
 * button, asks it to ensure permissions again. The owner is held as Object, so a type that does
 * not match the owner's class fails with a ClassCastException at click time.
 */
package app.cam.tutorial;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import com.dratara.survey.cam.permissions.PermissionsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackPermissionListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int type;

    public FeedbackPermissionListener(Object obj, int type) {
        this.type = type;
        this.owner = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                {
                    Fragment cameraFragment = (CameraFragment) this.owner;
                    Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                    if (which == -1) {
                        try {
                            // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps
                            // that handle email.
                            Intent intent = new Intent("android.intent.action.SENDTO");
                            intent.setData(Uri.parse("mailto:"));
                            String[] recipients = new String[1];
                            String email = cameraFragment.requireContext().getResources().getString(R.string.email);
                            Intrinsics.checkNotNullExpressionValue(email, "requireContext().resourc\u2026getString(R.string.email)");
                            recipients[0] = email;
                            intent.putExtra("android.intent.extra.EMAIL", recipients);
                            intent.putExtra("android.intent.extra.SUBJECT", cameraFragment.requireContext().getResources().getString(R.string.feedback));
                            // The chooser gets a fixed title. A failure anywhere in this block,
                            // such as no activity to handle the intent, is caught and shown as a
                            // short toast (duration 0).
                            cameraFragment.startActivity(Intent.createChooser(intent, "Send Email"));
                        } catch (Exception e) {
                            Toast.makeText(cameraFragment.requireContext(), R.string.email_not_opened, 0).show();
                        }
                    }
                    return;
                }
            default:
                {
                    PermissionsActivity activity = (PermissionsActivity) this.owner;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    if (which == -1) {
                        activity.ensurePermissions();
                    }
                    return;
                }
        }
    }
}
