/*
 * Handles two CameraFragment buttons by mode. Mode 0 flips the shared AppState.selectedIndex
 * between 0 and 1: going to 1 enables and shows the flash button, and going to 0 hides it, sets
 * the off icon and passes false to cameraControl.j. Either way it then rebinds the camera use
 * cases and resets the photo settings button. Any other mode reads logoPath from prefs: a stored
 * path opens a remove-logo confirmation handled by LogoRemoveDialogListener, and an empty one
 * opens an image picker.
 */
package app.cam.tutorial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.gallery.preview.AppState;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import v0.Intrinsics;

/**
 * Click listeners of {@code CameraFragment}: mode 0 switches the camera and the flash button,
 * any other mode picks a logo or asks to remove the current one.
 */
public final class FlashLogoClickListener implements View.OnClickListener {
    public final int mode;
    public final CameraFragment cameraFragment;

    public FlashLogoClickListener(CameraFragment cameraFragment, int mode) {
        this.mode = mode;
        this.cameraFragment = cameraFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                CameraFragment cameraFragment = this.cameraFragment;
                int captureDelay = CameraFragment.CAPTURE_DELAY;
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");

                // Example: 0 becomes 1, while 1 or any other value becomes 0, so after a click the
                // index is always 0 or 1.
                if (AppState.selectedIndex == 0) {
                    ((ImageView) cameraFragment.controls.findViewById(R.id.camera_flash_button)).setEnabled(true);
                    ((ImageView) cameraFragment.controls.findViewById(R.id.camera_flash_button)).setVisibility(View.VISIBLE);
                    AppState.selectedIndex = 1;
                } else {
                    ((ImageView) cameraFragment.controls.findViewById(R.id.camera_flash_button)).setEnabled(false);
                    ((ImageView) cameraFragment.controls.findViewById(R.id.camera_flash_button)).setVisibility(View.GONE);

                    // Only the icon change and the camera call sit in the try, so selectedIndex is
                    // still set to 0 when they throw.
                    try {
                        ((ImageButton) cameraFragment.controls.findViewById(R.id.camera_flash_button))
                                .setImageResource(R.drawable.ic_bulb_off);
                        x.j_2 camera = cameraFragment.camera;
                        if (camera != null) {
                            x.l_2 cameraControl = camera.d();
                            // Skipped when the camera or its control object is null.
                            if (cameraControl != null) cameraControl.j(false);
                        }
                    } catch (Exception exception) {
                        // Turning the torch off may fail; the switch goes on regardless
                    }
                    AppState.selectedIndex = 0;
                }

                // Both run after selectedIndex has been updated, and in this order.
                cameraFragment.bindCameraUseCases2();
                cameraFragment.resetPhotoSettingsButton();
                return;
            default:
                cameraFragment = this.cameraFragment;
                captureDelay = CameraFragment.CAPTURE_DELAY;
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");

                SharedPreferences prefs = cameraFragment.prefs;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                Intent intent;
                // A missing logoPath reads as the empty string, so missing and empty both count as
                // no logo and lead to the picker.
                if (!Intrinsics.areEqual(prefs.getString("logoPath", ""), "")) {
                    cameraFragment.showConfirmDialog(R.string.remove_logo, new LogoRemoveDialogListener(cameraFragment));
                } else {
                    intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    // The picked image comes back to the fragment's onActivityResult under
                    // galleryRequestCode.
                    cameraFragment.startActivityForResult(intent, cameraFragment.galleryRequestCode);
                }
                return;
        }
    }
}
