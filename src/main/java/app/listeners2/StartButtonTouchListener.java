/*
 * Plays getDiminishLittleAnim on the start button when a finger goes down and getExpandLittleAnim
 * when it lifts. ACTION_CANCEL and move events start no animation.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

public final class StartButtonTouchListener implements View.OnTouchListener {
    public final CameraFragment fragment;

    public StartButtonTouchListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                fragment.container.findViewById(R.id.interface_start_btn)
                        .startAnimation(fragment.getExpandLittleAnim());
            }
        } else {
            fragment.container.findViewById(R.id.interface_start_btn)
                    .startAnimation(fragment.getDiminishLittleAnim());
        }
        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs.
        return false;
    }
}
