/*
 * Turns device orientation readings into one of three positions, stored in the static
 * AppState.counter. The camera fragment's controls are rotated only when that position changes.
 */
package app.cam.tutorial;

import android.content.Context;
import android.view.OrientationEventListener;

import com.dratara.survey.cam.fragments.CameraFragment;

import app.gallery.preview.AppState;

public final class OrientationListener extends OrientationEventListener {
    public final CameraFragment fragment;

    public OrientationListener(CameraFragment cameraFragment, Context context) {
        // 3 is passed as the sensor rate.
        super(context, 3);
        this.fragment = cameraFragment;
    }

    @Override // android.view.OrientationEventListener
    public void onOrientationChanged(int i) {
        // Map the raw angle to 2 (one landscape side), 1 (the other) or 0 (portrait)
        if (55 <= i && i < 155) {
            AppState.counter = 2;
        } else if (205 <= i && i < 310) {
            AppState.counter = 1;
        } else {
            // Every angle outside the two bands counts as portrait. That includes 0 to 54, 155 to
            // 204 and 310 to 359, plus the -1 reported when the angle is unknown.
            AppState.counter = 0;
        }

        // counterW holds the last applied position, so steady readings do nothing. For example, 90
        // degrees gives position 2 and previousRotation -90, followed by one rotateControls call.
        if (AppState.counter != this.fragment.counterW) {
            if (AppState.counter == 1) {
                this.fragment.previousRotation = 90;
            } else if (AppState.counter == 2) {
                this.fragment.previousRotation = -90;
            } else {
                this.fragment.previousRotation = 0;
            }
            CameraFragment.rotateControls(this.fragment, this.fragment.previousRotation);
            this.fragment.counterW = AppState.counter;
        }
    }
}
