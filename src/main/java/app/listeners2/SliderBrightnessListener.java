package app.listeners2;

import com.dratara.survey.cam.fragments.CameraFragment;

import l8.a_2;
import app.camera.tasks.j_2;
import app.camera.tasks.l_2;

public final class SliderBrightnessListener implements a_2 {
    public final CameraFragment fragment;

    public SliderBrightnessListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object source, float value, boolean fromUser) {
        // Maps the linear slider value onto a logarithmic zoom ratio
        float zoomRatio = (float) (Math.log(1.0 - (1.0 - Math.pow(0.5, 7.0)) * value) / Math.log(0.5) + 1);
        // NaN or any ratio outside 1..maxZoomRatio, or a minimum other than 1, sends the raw
        // slider value to d instead.
        if (1.0F <= zoomRatio && zoomRatio <= fragment.maxZoomRatio && fragment.minZoomRatio == 1.0F) {
            j_2 camera = fragment.camera;
            if (camera != null) {
                l_2 control = camera.d();
                if (control != null) {
                    control.i(zoomRatio);
                }
            }
        } else {
            j_2 camera = fragment.camera;
            if (camera != null) {
                l_2 control = camera.d();
                if (control != null) {
                    control.d(value);
                }
            }
        }
    }
}
