/*
 * Refreshes the fragment's timestamp each time a finger is lifted from the view finder (action 1).
 * It returns false, so other touch handling on the view still receives the event.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import com.dratara.survey.cam.ui.fragment.CameraFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ViewFinderTouchListener implements View.OnTouchListener {

    public final CameraFragment fragment;

    public ViewFinderTouchListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CameraFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (motionEvent.getAction() == 1) {
            fragment.initTimestamp();
        }
        return false;
    }
}
