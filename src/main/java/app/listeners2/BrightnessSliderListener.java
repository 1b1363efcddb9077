/*
 * Handles each slider change by rounding the value, applying it as the camera's exposure
 * compensation index, and then rewriting the brightness label inside the fragment's controls view.
 */
package app.listeners2;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Rational;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import androidx.camera.core.Camera;
import androidx.camera.core.ExposureState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import java.util.Arrays;

/**
 * The label shows value times CONTROL_AE_COMPENSATION_STEP. For example, a step of 1/3 and a value
 * of 3 give "1.00". When isExposureCompensationSupported() is false the step counts as zero, so the label reads 0.00.
 */
public final class BrightnessSliderListener implements Slider.OnChangeListener
{
    
    public final Camera camera;
    
    public final CameraFragment fragment;
    
    public final ExposureState settings;
    
    
    @Override
    public final void onValueChange(final Slider p, final float value, final boolean fromUser)
    {
        final Slider slider = (Slider) p;
        
        Camera camera = this.camera;
        CameraFragment cameraFragment = this.fragment;
        ExposureState it = this.settings;
        
        // Each check throws NullPointerException if a captured value is null; the this$0 and $
        // names are only the labels used in its message.
        Intrinsics.checkNotNullParameter(camera, "$camera");
        Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "$it");
        
        // roundToInt rounds to nearest with ties toward positive infinity, e.g. 1.6 gives index 2
        // and -1.5 gives -1; the label below uses the unrounded value.
        camera.getCameraControl().setExposureCompensationIndex(MathKt.roundToInt(value));
        
        View currentQuicklauncherView = cameraFragment.controls;
        
        // controls is late-initialised, so a change arriving before the fragment set it throws
        // UninitializedPropertyAccessException; the throw null line is never reached.
        if (currentQuicklauncherView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
        }
        
        final TextView brightnessText = (TextView) currentQuicklauncherView
            .findViewById(R.id.brightness_text);
        final Object[] formatArgs = new Object[1];
        final ExposureState cameraInfo = it;
        // With a step of 1/2 and a value of -2 the label reads -1.00.
        formatArgs[0] = (!cameraInfo.isExposureCompensationSupported() ? Rational.ZERO
            : cameraInfo.getExposureCompensationStep())
            .floatValue() * value;
        // %.2f follows the default locale, so in a locale with a decimal comma the javadoc example
        // prints 1,00.
        brightnessText.setText(String.format("%.2f", Arrays.copyOf(formatArgs, 1)));
    }
    
    public BrightnessSliderListener(final Camera camera, final CameraFragment fragment,
        final ExposureState settings)
    {
        this.camera = camera;
        this.fragment = fragment;
        this.settings = settings;
    }
}
