/*
 * Press feedback for the start button. Unlike the note buttons, this button is found through the
 * fragment's container rather than its controls view. A finger down plays the shrink animation and
 * a lift plays the grow animation, and the event is left unconsumed.
 */
package app.cam.tutorial;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import v0.Intrinsics;

public final class StartButtonTouchListener implements View.OnTouchListener {
    public final CameraFragment fragment;

    public StartButtonTouchListener(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CameraFragment cameraFragment = this.fragment;
        int i = CameraFragment.CAPTURE_DELAY;
        Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
        int action = motionEvent.getAction();
        // Only actions 0 and 1 matter. Moves and cancels start no animation.
        if (action != 0) {
            if (action == 1) {
                ViewGroup viewGroup = cameraFragment.container;
                if (viewGroup != null) {
                    ((Button) viewGroup.findViewById(R.id.interface_start_btn)).startAnimation(cameraFragment.getExpandLittleAnim());
                } else {
                    // Touching the button before the container is set throws instead of skipping
                    // the animation.
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
            }
        } else {
            ViewGroup viewGroup2 = cameraFragment.container;
            if (viewGroup2 != null) {
                ((Button) viewGroup2.findViewById(R.id.interface_start_btn)).startAnimation(cameraFragment.getDiminishLittleAnim());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("container");
                throw null;
            }
        }
        // Returning false lets the button's own click listener still receive the tap.
        return false;
    }
}
