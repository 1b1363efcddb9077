/*
 * Reacts to the end of a touch on the view it is attached to by asking the camera fragment to
 * schedule its timestamp, without consuming the event.
 */
package app.cam.tutorial;

import android.view.MotionEvent;
import android.view.View;

import com.dratara.survey.cam.fragments.CameraFragment;

import v0.Intrinsics;

public final class BrightnessResetTouchListener implements View.OnTouchListener {
    public final CameraFragment fragment;

    public BrightnessResetTouchListener(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CameraFragment cameraFragment = this.fragment;
        int i = CameraFragment.CAPTURE_DELAY;
        Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
        // Action 1 is ACTION_UP, so the call runs once per lift and never on down or move events.
        if (motionEvent.getAction() == 1) {
            cameraFragment.scheduleTimeStamp();
        }

        return false;
    }
}
