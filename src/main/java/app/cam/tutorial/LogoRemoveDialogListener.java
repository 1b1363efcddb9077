/*
 * Clears the chosen logo once the user confirms the dialog opened by FlashLogoClickListener. Only
 * the positive button acts: it empties logoPath, calls setPlusLogo, shows the add-logo hint and
 * hides the edit button. It then turns photoLogoPref off, with a toast if it was on, and finally
 * stores the result of loadLogo in AppState. Each step re-reads prefs or container from the
 * fragment and throws if it is unset.
 */
package app.cam.tutorial;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.gallery.preview.AppState;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import v0.Intrinsics;

/**
 * Removes the selected logo when the positive button of the dialog is pressed.
 */
public final class LogoRemoveDialogListener implements DialogInterface.OnClickListener {
    public final CameraFragment cameraFragment;

    public LogoRemoveDialogListener(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CameraFragment cameraFragment = this.cameraFragment;
        int captureDelay = CameraFragment.CAPTURE_DELAY;
        Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves everything unchanged.
        if (which == -1) {
            SharedPreferences prefs = cameraFragment.prefs;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            // An empty logoPath makes the next logo click in FlashLogoClickListener open the image
            // picker instead of this dialog.
            prefs.edit().putString("logoPath", "").apply();

            cameraFragment.setPlusLogo();
            ViewGroup viewGroup = cameraFragment.container;
            if (viewGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("container");
                throw null;
            }
            ((TextView) viewGroup.findViewById(R.id.interface_logo_touch_add_logo)).setVisibility(View.VISIBLE);
            viewGroup = cameraFragment.container;
            if (viewGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("container");
                throw null;
            }
            ((ImageButton) viewGroup.findViewById(R.id.interface_edit_logo_btn)).setVisibility(View.GONE);
            SharedPreferences prefs2 = cameraFragment.prefs;
            if (prefs2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            // The flag is read before it is cleared below; reversing those steps would mean the
            // toast is never shown.
            if (prefs2.getBoolean("photoLogoPref", false)) {
                Toast.makeText(cameraFragment.requireContext(), R.string.logo_disabled, Toast.LENGTH_SHORT).show();
            }
            prefs2 = cameraFragment.prefs;
            if (prefs2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            prefs2.edit().putBoolean("photoLogoPref", false).apply();
            // Called after logoPath has been emptied; whatever loadLogo returns is handed to
            // AppState.setLogoForPhoto.
            AppState.setLogoForPhoto(cameraFragment.loadLogo());
        }
    }
}
