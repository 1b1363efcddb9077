package app.listeners2;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Rational;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import java.util.Arrays;

/**
 * The label shows value times CONTROL_AE_COMPENSATION_STEP. For example, a step of 1/3 and a value
 * of 3 give "1.00". When cameraInfo.b() is false the step counts as zero, so the label reads 0.00.
 */
public final class BrightnessSliderListener implements l8.a_2
{
    
    public final y.j_2 camera;
    
    public final CameraFragment fragment;
    
    public final y.b0_2 settings;
    
    
    @Override
    public final void a(final Object p, final float value, final boolean fromUser)
    {
        final Slider slider = (Slider) p;
        
        y.j_2 camera = this.camera;
        CameraFragment cameraFragment = this.fragment;
        y.b0_2 it = this.settings;
        
        int previousDisplayOrientation = CameraFragment.EMPTY_INDEX;
        
        i4.f_2.g(camera, "$camera");
        i4.f_2.g(cameraFragment, "this$0");
        i4.f_2.g(it, "$it");
        
        camera.d().e(a0.m_2.j(value));
        
        View currentQuicklauncherView = cameraFragment.controls;
        
        // If the controls view is not set, the callback ends in a NullPointerException from throw
        // null.
        if (currentQuicklauncherView == null)
        {
            i4.f_2.s("controls");
            throw null;
        }
        
        final TextView brightnessText = (TextView) currentQuicklauncherView
            .findViewById(R.id.brightness_text);
        final Object[] formatArgs = new Object[1];
        final s.m1_2 cameraInfo = (s.m1_2) it;
        formatArgs[0] = (!cameraInfo.b() ? Rational.ZERO
            : (Rational) cameraInfo.b.a(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP))
            .floatValue() * value;
        // String.format uses the default locale, so the decimal separator follows the device.
        brightnessText.setText(String.format("%.2f", Arrays.copyOf(formatArgs, 1)));
    }
    
    public BrightnessSliderListener(final y.j_2 camera, final CameraFragment fragment,
        final y.b0_2 settings)
    {
        this.camera = camera;
        this.fragment = fragment;
        this.settings = settings;
    }
}
