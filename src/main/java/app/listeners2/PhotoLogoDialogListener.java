package app.listeners2;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dratara.survey.cam.fragments.CameraFragment;

/**
 * Only the positive button writes true under photoLogoPref. Other buttons change nothing.
 */
public final class PhotoLogoDialogListener implements DialogInterface.OnClickListener
{
    
    public final CameraFragment fragment;
    
    
      
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        CameraFragment fragment2 = fragment;
        
        int supportZoomFactor = CameraFragment.EMPTY_INDEX;
        
        i4.f_2.g(fragment2, "this$0");
        
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            
            // If prefs is unset, the click ends in a NullPointerException from throw null.
            SharedPreferences sharedPreferences = fragment2.prefs;
            
            if (sharedPreferences == null)
            {
                i4.f_2.s("prefs");
                throw null;
            }
            
            android.support.v4.media.a_2.l(sharedPreferences, "photoLogoPref", true);
        }
    }
    
    public PhotoLogoDialogListener(CameraFragment fragment)
    {
        this.fragment = fragment;
    }
}
