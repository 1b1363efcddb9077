/*
 * Gives the note delete button press feedback. The fragment's shrink animation plays when a finger
 * goes down, and its grow animation plays when the finger lifts. The event is never consumed, so
 * the button's own click handling still runs.
 */
package app.cam.tutorial;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import v0.Intrinsics;

public final class NoteDeleteTouchListener implements View.OnTouchListener {
    public final CameraFragment fragment;

    public NoteDeleteTouchListener(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CameraFragment cameraFragment = this.fragment;
        int i = CameraFragment.CAPTURE_DELAY;
        Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
        int action = motionEvent.getAction();
        // Only actions 0 (down) and 1 (up) start an animation. Moves and cancels pass through
        // without any change.
        if (action != 0) {
            if (action == 1) {
                View view2 = cameraFragment.controlsView;
                if (view2 != null) {
                    ((Button) view2.findViewById(R.id.note_delete_button)).startAnimation(cameraFragment.getExpandLittleAnim());
                } else {
                    // A missing controls view throws instead of skipping the animation, and the
                    // throw null after the helper keeps the branch from continuing.
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
            }
        } else {
            View view3 = cameraFragment.controlsView;
            if (view3 != null) {
                ((Button) view3.findViewById(R.id.note_delete_button)).startAnimation(cameraFragment.getDiminishLittleAnim());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("controls");
                throw null;
            }
        }
        return false;
    }
}
