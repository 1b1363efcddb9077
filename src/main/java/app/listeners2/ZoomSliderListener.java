package app.listeners2;

import com.dratara.survey.cam.ui.fragment.CameraFragment;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import com.google.android.material.slider.Slider;

public final class ZoomSliderListener implements Slider.OnChangeListener {
    public final CameraFragment fragment;

    public ZoomSliderListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChange(@NonNull Slider source, float value, boolean fromUser) {
        // Maps the linear slider value onto a logarithmic zoom ratio
        float zoomRatio = (float) (Math.log(1.0 - (1.0 - Math.pow(0.5, 7.0)) * value) / Math.log(0.5) + 1);
        // NaN or any ratio outside 1..maxZoomRatio, or a minimum other than 1, sends the raw
        // slider value to setLinearZoom instead.
        if (1.0F <= zoomRatio && zoomRatio <= fragment.maxZoomRatio && fragment.minZoomRatio == 1.0F) {
            Camera camera = fragment.camera;
            if (camera != null) {
                CameraControl control = camera.getCameraControl();
                if (control != null) {
                    control.setZoomRatio(zoomRatio);
                }
            }
        } else {
            Camera camera = fragment.camera;
            if (camera != null) {
                CameraControl control = camera.getCameraControl();
                if (control != null) {
                    control.setLinearZoom(value);
                }
            }
        }
    }
}
