/*
 * Handles two CameraFragment buttons by mode. Mode 0, when the camera is bound, reads an Integer
 * LiveData through the camera's a and d calls and turns it into a flag that is true only for the
 * value 0. It logs the flag, passes it to cameraControl.j and picks the bulb icon from it, and
 * bound or not it then resets an open photo settings panel. Any other mode sends a plain-text
 * share intent, but only while the object reached through f2.b0_2 for fragment_container has
 * camera_fragment as its x.
 */
package app.cam.tutorial;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import v0.Intrinsics;

/**
 * Click listeners of {@code CameraFragment}: mode 0 toggles the torch, any other mode shares the app.
 */
public final class CameraFlashShareListener implements View.OnClickListener {
    public final int mode;

    public final CameraFragment cameraFragment;

    public CameraFlashShareListener(CameraFragment cameraFragment, int mode) {
        this.mode = mode;
        this.cameraFragment = cameraFragment;
    }

    @Override
    public final void onClick(View view) {
        // Stays false when the camera, its state object, the LiveData or its value is null, so any
        // missing link is treated like a non-zero value.
        boolean currentState = false;
        switch (mode) {
            case 0:
                CameraFragment camFragment = this.cameraFragment;
                int captureDelay = CameraFragment.CAPTURE_DELAY;
                Intrinsics.checkNotNullParameter(camFragment, "this$0");
                // An unbound camera skips the torch logic and the icon change; the panel check
                // after this block still runs.
                if (camFragment.cameraBound) {
                    x.j_2 camera = camFragment.camera;

                    // The torch is switched on when its current state is 0 (off)
                    if (camera != null) {
                        x.p_2 camState = camera.a();
                        if (camState != null) {
                            LiveData<Integer> liveData = camState.d();
                            if (liveData != null) {
                                Integer boolValue = liveData.getValue();
                                // Example: a value of 0 gives true and 1 gives false; the same
                                // flag then picks the icon below.
                                if (boolValue != null && boolValue == 0) currentState = true;
                            }
                        }
                    }

                    // Logs the flag at error level under the SurveyCam tag on every click while
                    // the camera is bound.
                    Log.e("SurveyCam", String.valueOf(currentState));

                    camera = camFragment.camera;
                    if (camera != null) {
                        x.l_2 cameraControl = camera.d();
                        if (cameraControl != null) cameraControl.j(currentState);
                    }

                    ImageButton cameraFlashButton = (ImageButton) camFragment.controls.findViewById(R.id.camera_flash_button);
                    // Example: flag false shows ic_bulb_off, flag true shows ic_bulb_on.
                    if (!currentState) {
                        cameraFlashButton.setImageResource(R.drawable.ic_bulb_off);
                    } else {
                        cameraFlashButton.setImageResource(R.drawable.ic_bulb_on);
                    }
                }

                // 0 is View.VISIBLE, so the settings panel is reset only when it is showing.
                if (((LinearLayout) camFragment.controls.findViewById(R.id.photo_settings_layout)).getVisibility() == 0) {
                    camFragment.resetPhotoSettingsButton();
                }

                return;
            default:
                CameraFragment cameraFragment = this.cameraFragment;
                captureDelay = CameraFragment.CAPTURE_DELAY;
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                // Shares a link to the application only while the camera screen is shown
                FragmentActivity activity = cameraFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");

                // The result of f() may be null; it and its x field decide below whether sharing
                // may go ahead.
                f2.p_2 destination = f2.b0_2.a(activity, R.id.fragment_container).f();
                // True only when destination is non-null and its x equals R.id.camera_fragment; in
                // every other case the click does nothing.
                if (destination == null || destination.x != R.id.camera_fragment ? false : true) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.SUBJECT", cameraFragment.requireContext().getResources().getString(R.string.app_name));
                        intent.putExtra("android.intent.extra.TEXT", cameraFragment.requireContext().getResources().getString(R.string.recommend_msg));
                        // The subject carries app_name and the body recommend_msg, both read from
                        // the fragment's resources.
                        intent.setType("text/plain");
                        // Any exception from building or starting the intent is swallowed with no
                        // message to the user, so the click then has no visible effect.
                        cameraFragment.startActivity(intent);
                    } catch (Exception exception) {
                        // No app can handle the share intent
                    }
                }
                return;
        }
    }
}
