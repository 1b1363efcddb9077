/*
 * Touch handler with two modes chosen by switching_field. Mode 0 animates the capture button,
 * shrinking it on press and growing it back on release or cancel. Every other value drives the
 * brightness label instead. That mode shows the label on press and hides it on release or cancel,
 * then asks the fragment to schedule its timestamp. Both modes look the views up through the
 * fragment's controls view on each event and never consume the event.
 */
package app.cam.tutorial;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import v0.Intrinsics;

public final class CaptureButtonTouchListener implements View.OnTouchListener {
    /**
     * 0 selects the capture button animation, and any other value selects the brightness label
     * behaviour.
     */
    public final int switching_field;
    public final CameraFragment fragment;

    public CaptureButtonTouchListener(CameraFragment cameraFragment, int i) {
        this.switching_field = i;
        this.fragment = cameraFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Stays 0, which is View.VISIBLE, and is used to show the brightness label on press.
        int i = 0;
        switch (this.switching_field) {
            case 0:
                CameraFragment cameraFragment = this.fragment;
                MotionEvent motionEvent2 = motionEvent;
                int i2 = CameraFragment.CAPTURE_DELAY;
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                int action = motionEvent2.getAction();
                // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Move events change
                // nothing, and a cancelled press ends with the same expand animation as a release.
                if (action != 0) {
                    if (action == 1 || action == 3) {
                        View view2 = cameraFragment.controlsView;
                        if (view2 != null) {
                            ((ImageButton) view2.findViewById(R.id.camera_capture_button)).startAnimation(cameraFragment.getExpandLittleAnim());
                            // Each break leaves the switch, so the shared return false below runs
                            // on every path that does not throw.
                            break;
                        } else {
                            // A missing controls view throws instead of skipping the animation,
                            // and throw null makes sure the branch ends even if the helper
                            // returns.
                            Intrinsics.throwUninitializedPropertyAccessException("controls");
                            throw null;
                        }
                    }
                } else {
                    View view3 = cameraFragment.controlsView;
                    if (view3 != null) {
                        ((ImageButton) view3.findViewById(R.id.camera_capture_button)).startAnimation(cameraFragment.getDiminishLittleAnim());
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                }
                break;
            default:
                CameraFragment cameraFragment2 = this.fragment;
                MotionEvent motionEvent3 = motionEvent;
                int i3 = CameraFragment.CAPTURE_DELAY;
                Intrinsics.checkNotNullParameter(cameraFragment2, "this$0");
                int action2 = motionEvent3.getAction();
                if (action2 != 0) {
                    // As in mode 0, release and cancel are handled alike, so the label is hidden
                    // however the gesture ends.
                    if (action2 == 1 || action2 == 3) {
                        View view4 = cameraFragment2.controlsView;
                        if (view4 != null) {
                            ((TextView) view4.findViewById(R.id.brightness_text)).setVisibility(8);
                            // The timestamp is scheduled only at the end of the touch, after the
                            // label has been hidden.
                            cameraFragment2.scheduleTimeStamp();
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("controls");
                            throw null;
                        }
                    }
                } else {
                    View view5 = cameraFragment2.controlsView;
                    if (view5 != null) {
                        ((TextView) view5.findViewById(R.id.brightness_text)).setVisibility(i);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                }
                break;
        }
        // Returning false lets the view's own press and click handling still see the event.
        return false;
    }
}
