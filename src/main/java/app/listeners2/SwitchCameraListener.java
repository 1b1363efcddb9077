package app.listeners2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;

import core.AppState;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Flips AppState.lensFacing between 0 and 1 on each click and rebinds the camera for the new value.
 */
public final class SwitchCameraListener implements View.OnClickListener {

    public final CameraFragment fragment;

    public SwitchCameraListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        CameraFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // This is read before the toggle below, and the views are updated for this old value.
        int lensFacing = AppState.lensFacing;
        // Lens facing 0 (front, so the switch goes to the back lens) enables and shows the flash
        // button; any other value disables and hides it.
        if (lensFacing == 0) {

            View view2 = fragment.controls;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("controls");
                throw null;
            }
            ImageView flashButton = view2.findViewById(R.id.camera_flash_button);
            flashButton.setEnabled(true);

            view2 = fragment.controls;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("controls");
                throw null;
            }
            flashButton = view2.findViewById(R.id.camera_flash_button);
            flashButton.setVisibility(View.VISIBLE);

        } else {
            View view2 = fragment.controls;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("controls");
                throw null;
            }
            ImageView flashButton = view2.findViewById(R.id.camera_flash_button);
            flashButton.setEnabled(false);

            view2 = fragment.controls;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("controls");
                throw null;
            }
            flashButton = view2.findViewById(R.id.camera_flash_button);
            flashButton.setVisibility(View.GONE);

            // Exceptions here are swallowed so the mode toggle and rebinding below still run. The
            // camera and its control are null-checked and skipped when missing.
            try {
                View view3 = fragment.controls;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                ImageButton imageButton = view3.findViewById(R.id.camera_flash_button);
                imageButton.setImageResource(R.drawable.ic_bulb_off);

                Camera camera = fragment.camera;
                if (camera != null) {
                    CameraControl controlCamera = camera.getCameraControl();
                    if (controlCamera != null) {
                        controlCamera.enableTorch(false);
                    }
                }
            } catch (Exception e) {
                // failures while switching the bulb off are ignored
            }

        }

        // toggle the stored state after the views were updated for the old one
        AppState.lensFacing = lensFacing == 0 ? 1 : 0;
        // Runs after the toggle, so the rebinding sees the new lens.
        fragment.bindUseCases();
        fragment.hidePhotoSettings();
    }
}
