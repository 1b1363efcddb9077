/*
 * Maps device tilt readings to three orientation codes stored in AppState.deviceOrientation. When
 * the code differs from the fragment's last one, it rotates the fragment's controls by the
 * matching angle and records the new code.
 */
package app.listeners2;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import core.AppState;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

public final class OrientationListener extends OrientationEventListener {

    public final CameraFragment fragment;

    public OrientationListener(CameraFragment fragment, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.fragment = fragment;
    }

    @Override
    public void onOrientationChanged(int orientation) {

        // orientation codes: 2 and 1 for the two landscape ranges, 0 otherwise
        int landscapeRight = (55 <= orientation && orientation < 155) ?
        2 : 0;

        int landscapeLeft = (205 <= orientation && orientation < 310) ?
        1 : 0;

        AppState.deviceOrientation = (landscapeRight != 0)
               ? landscapeRight
               : ((landscapeLeft != 0)
               ? landscapeLeft
               : 0);

        CameraFragment fragment = this.fragment;

        // Comparing with fragment.rotation makes the rotation happen once per range change. For
        // example, readings of 100 and then 120 both give code 2 and rotate by -90 only once; a
        // later reading of 250 gives code 1 and rotates by 90.
        if (AppState.deviceOrientation != fragment.rotation) {
            int rotate = (AppState.deviceOrientation != 1)
            ? ((AppState.deviceOrientation == 2) ? -90 : 0)
            : 90;

            fragment.orientation = rotate;
            CameraFragment.rotateControls(fragment,rotate);

            fragment.rotation = AppState.deviceOrientation;
        }

    }
}
