/*
 * Handles the positive button of two dialogs, with mode choosing which fragment target is cast to.
 * Mode 0 treats target as a CameraFragment and opens a mail chooser prefilled with the feedback
 * address and subject from resources. Any other mode treats target as a SettingsFragment and
 * starts an image picker whose result returns under its pickImageRequestCode. Clicks on other
 * buttons do nothing.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;
import com.dratara.survey.cam.fragments.SettingsFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Stored as Object and cast in onClick; if the cast does not match mode, a ClassCastException
     * is thrown.
     */
    public final Object target;
    /**
     * 0 selects the feedback dialog; every other value, negatives included, selects the image
     * picker.
     */
    public final int mode;

    public DialogClickListener(Fragment target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                CameraFragment fragment = (CameraFragment) target;
                // Only BUTTON_POSITIVE acts; negative and neutral clicks do nothing here.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Opens a mail app to send feedback
                    try {
                        Intent intent = new Intent("android.intent.action.SENDTO");
                        // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that
                        // handle email.
                        intent.setData(Uri.parse("mailto:"));
                        // EXTRA_EMAIL takes a String array, even for a single address.
                        String[] addresses = new String[1];
                        addresses[0] = fragment.requireContext().getResources().getString(R.string.email);
                        intent.putExtra("android.intent.extra.EMAIL", addresses);
                        intent.putExtra("android.intent.extra.SUBJECT",
                                fragment.requireContext().getResources().getString(R.string.feedback));
                        fragment.startActivity(Intent.createChooser(intent, "Send Email"));
                    } catch (Exception e) {
                        // Any exception while building or starting the intent shows a short toast
                        // instead of propagating.
                        Toast.makeText(fragment.requireContext(), R.string.email_not_opened, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) target;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Lets the user pick an image
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    // The chosen image comes back to the fragment's onActivityResult under
                    // pickImageRequestCode.
                    fragment.startActivityForResult(intent, fragment.pickImageRequestCode);
                }
                break;
            }
        }
    }
}
