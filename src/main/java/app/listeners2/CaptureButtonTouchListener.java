/*
 * Animates the capture button in the fragment's controls view while it is touched. A press starts
 * the fragment's shrink animation, and a release or a cancelled press starts its expand animation.
 * The event itself is left for the button's normal handling.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import kotlin.jvm.internal.Intrinsics;

public final class CaptureButtonTouchListener implements View.OnTouchListener {

    public final CameraFragment fragment;

    public CaptureButtonTouchListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        CameraFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL: the button shrinks on press
        // and grows back on release or on a cancelled press.
        switch (motionEvent.getAction()) {
            case 0:

                // The button is looked up in fragment.controls on every event. If controls was
                // never set, the helper throws, so the throw null after it is never reached.
                View view2 = fragment.controls;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                ImageButton view3 = view2.findViewById(R.id.camera_capture_button);
                view3.startAnimation(fragment.getDiminishLittleAnim());

                break;

            case 1:
            case 3:

                View view4 = fragment.controls;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                view3 = view4.findViewById(R.id.camera_capture_button);
                view3.startAnimation(fragment.getExpandLittleAnim());

                break;
        }

        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs after the animation starts.
        return false;
    }

}
