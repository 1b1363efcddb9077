/*
 * Click listener for two controls of the camera fragment, the action chosen by kind.
 */
package app.listeners2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.SettingsActivity;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

/**
 * kind 0 opens SettingsActivity. Any other kind sets the timer (lastIndex) to 5 s and closes the photo
 * settings panel.
 */
public final class CameraClickListener implements View.OnClickListener
{
    
    public final int kind;
    
    public final CameraFragment fragment;

    public CameraClickListener(CameraFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }
    
    
    @Override
    public final void onClick(final View clickedView)
    {
        switch (kind)
        {
            case 0:
            {
                CameraFragment fragment2 = this.fragment;
                
                
                // Throws NullPointerException only if the listener was built with a null fragment.
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                
                View view = fragment2.controls;
                
                if (view == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                
                LinearLayout linearLayout = view.findViewById(R.id.photo_settings_layout);
                
                // The photo settings panel is closed first if it is open, so it is not left
                // showing when the settings screen starts.
                if (linearLayout.getVisibility() == View.VISIBLE)
                {
                    
                    fragment2.hidePhotoSettings();
                    
                }
                
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached, so a click that arrives after detach fails here.
                Intent intent = new Intent(fragment2.requireContext(), SettingsActivity.class);
                fragment2.startActivity(intent);
            }
            break;
            // Every kind other than 0 lands here, including negative values.
            default:
            {
                CameraFragment fragment2 = this.fragment;
                
                
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                
                // lastIndex is written before hidePhotoSettings runs, so anything that method
                // reads from lastIndex already sees 5.
                fragment2.lastIndex = 5;
                
                fragment2.hidePhotoSettings();
            }
            break;
            
        }
    }
}
