package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

public final class BrightnessTouchListener implements View.OnTouchListener {
    public final CameraFragment fragment;

    public BrightnessTouchListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // The brightness label is visible only while a finger is down; on ACTION_UP or
        // ACTION_CANCEL it is hidden and the fragment is notified.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                fragment.controls.findViewById(R.id.brightness_text).setVisibility(View.GONE);
                fragment.initTimestamp();
            }
        } else {
            fragment.controls.findViewById(R.id.brightness_text).setVisibility(View.VISIBLE);
        }
        // False lets the touched view still handle the event itself.
        return false;
    }
}
