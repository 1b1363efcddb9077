/*
 * Click handler bound to a CameraFragment, with kind choosing the action. Kind 0 starts a capture
 * when one is allowed and then closes the photo settings panel if it is open. Any other kind sets
 * timerDelay to 0 and toggles that panel.
 */
package app.cam.tutorial;

import android.view.View;
import android.widget.LinearLayout;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CameraClickListener3 implements View.OnClickListener {
    public final CameraFragment target;
    public final int kind;

    public CameraClickListener3(CameraFragment cameraFragment, int kind) {
        this.kind = kind;
        this.target = cameraFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CameraFragment fragment = this.target;
                // When capture is not allowed, nothing is started, but the settings panel is still
                // closed below.
                if (fragment.isCaptureAllowed()) {
                    // captureState is assigned before takePhoto or startTimer is called, so it is
                    // already set when either runs.
                    fragment.captureState = 2;
                    a0.e_2.v(d4.c_2.b(), null, 0, new CaptureCoroutine(fragment, null), 3, null);
                    // Without a delay the photo is taken at once, otherwise the countdown starts.
                    if (fragment.timerDelay == 0) {
                        fragment.takePhoto();
                    } else {
                        fragment.startTimer();
                    }
                }
                View controls = fragment.controlsView;
                if (controls == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                // togglePhotoSettings is called only when the panel is visible, so a closed panel
                // stays closed.
                if (((LinearLayout) controls.findViewById(R.id.photo_settings_layout)).getVisibility() == View.VISIBLE) {
                    fragment.togglePhotoSettings();
                }
                return;
            }
            default: {
                CameraFragment fragment = this.target;
                // Resetting the delay to 0 makes the next kind 0 click in this class call
                // takePhoto directly instead of startTimer.
                fragment.timerDelay = 0;
                fragment.togglePhotoSettings();
                return;
            }
        }
    }
}
