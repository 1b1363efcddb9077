/*
 * Plays the fragment's shrink animation on the note save button when it is pressed and the expand
 * animation when it is released, leaving the touch for the button's own handling.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import kotlin.jvm.internal.Intrinsics;

public final class NoteSaveTouchListener implements View.OnTouchListener {

    public final CameraFragment fragment;

    public NoteSaveTouchListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        CameraFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // Code 0 is press and 1 is release; other actions leave the button's animation as it is.
        switch (motionEvent.getAction()) {
            case 0:

                View view2 = fragment.controls;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                // The lookup needs fragment.controls to be set; otherwise the helper above throws
                // first.
                Button view3 = view2.findViewById(R.id.note_save_button);
                view3.startAnimation(fragment.getDiminishLittleAnim());

                break;

            case 1:

                View view4 = fragment.controls;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                view3 = view4.findViewById(R.id.note_save_button);
                view3.startAnimation(fragment.getExpandLittleAnim());

                break;
        }

        // Returning false means the button still gets the event for its own click handling.
        return false;
    }
}
