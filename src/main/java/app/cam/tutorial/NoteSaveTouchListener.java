/*
 * Press feedback for the note save button. The fragment's shrink animation plays on finger down
 * and its grow animation on lift, and both find the button through the controls view. Returning
 * false keeps the button's own handlers in the chain.
 */
package app.cam.tutorial;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import v0.Intrinsics;

public final class NoteSaveTouchListener implements View.OnTouchListener {
    public final CameraFragment fragment;

    public NoteSaveTouchListener(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CameraFragment cameraFragment = this.fragment;
        int i = CameraFragment.CAPTURE_DELAY;
        Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
        int action = motionEvent.getAction();
        // Any action other than 0 (down) or 1 (up), such as a move or a cancel, leaves the button
        // as it is.
        if (action != 0) {
            if (action == 1) {
                View view2 = cameraFragment.controlsView;
                if (view2 != null) {
                    ((Button) view2.findViewById(R.id.note_save_button)).startAnimation(cameraFragment.getExpandLittleAnim());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
            }
        } else {
            View view3 = cameraFragment.controlsView;
            // The controls view must exist by the time of the first press. If it is null, the
            // listener throws.
            if (view3 != null) {
                ((Button) view3.findViewById(R.id.note_save_button)).startAnimation(cameraFragment.getDiminishLittleAnim());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("controls");
                throw null;
            }
        }
        return false;
    }
}
