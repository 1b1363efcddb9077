/*
 * Reacts to moves of the brightness slider on the camera screen. The slider value goes through
 * roundToInt to become the exposure compensation index sent to the camera control. The fragment's
 * brightness label shows the matching exposure offset: the camera's compensation step, read from
 * its characteristics, times the raw slider value, formatted with two decimals.
 */
package app.cam.tutorial;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Rational;
import android.view.View;
import android.widget.TextView;

import camera2.CameraInfoImpl;

import com.google.android.material.slider.Slider;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import common.CameraCharacteristicsHolder;
import common.CameraController;

import java.util.Arrays;

import math.MathUtils;

import runtime.Intrinsics;

import slider.SliderChangeListener;

public final class CameraSliderListener implements SliderChangeListener {
    public final CameraController camera;
    public final CameraFragment fragment;
    public final CameraCharacteristicsHolder characteristicsHolder;

    public CameraSliderListener(CameraController cameraController, CameraFragment cameraFragment, CameraCharacteristicsHolder cameraCharacteristicsHolder) {
        this.camera = cameraController;
        this.fragment = cameraFragment;
        this.characteristicsHolder = cameraCharacteristicsHolder;
    }

    @Override
    public final void onValueChange(Object obj, float value, boolean fromUser) {
        Slider slider = (Slider) obj;
        CameraController camera = this.camera;
        CameraFragment fragment = this.fragment;
        CameraCharacteristicsHolder characteristicsHolder = this.characteristicsHolder;
        int captureDelay = CameraFragment.CAPTURE_DELAY;
        Intrinsics.checkNotNullParameter(camera, "$camera");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(characteristicsHolder, "$it");
        // The index sent to the camera comes from roundToInt of the value, while the label below
        // uses the raw float, so the two can differ for a non-integer value.
        camera.getCameraControl().setExposureCompensationIndex(MathUtils.roundToInt(value));
        View controls = fragment.controls;
        // controls must be set before the slider is used; a null takes the uninitialized-property
        // path.
        if (controls == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
        }
        TextView brightnessText = (TextView) controls.findViewById(R.id.brightness_text);
        Object[] args = new Object[1];
        // The holder is cast to CameraInfoImpl to reach its camera2 characteristics; a holder of
        // another type fails this cast.
        CameraInfoImpl cameraInfo = (CameraInfoImpl) characteristicsHolder;
        // Shown value is the compensation step times the slider index
        args[0] = (!cameraInfo.isExposureCompensationSupported() ? Rational.ZERO : (Rational) cameraInfo.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP))
                .floatValue() * value;
        // Example: a step of 1/3 and a value of 2 give 0.6666…, shown as 0.67; with no
        // compensation support the step is zero and the label reads 0.00. %.2f uses the default
        // locale, so the separator may be a comma.
        String text = String.format("%.2f", Arrays.copyOf(args, 1));
        Intrinsics.checkNotNullExpressionValue(text, "format(this, *args)");
        brightnessText.setText(text);
    }
}
