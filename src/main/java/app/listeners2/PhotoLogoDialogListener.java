/*
 * Dialog listener that sets photoLogoPref to true in the fragment's preferences on the positive
 * button; any other button leaves the preference untouched.
 */
package app.listeners2;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dratara.survey.cam.ui.fragment.CameraFragment;

public final class PhotoLogoDialogListener implements DialogInterface.OnClickListener
{
    
    public final CameraFragment fragment;
    
    
      
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        CameraFragment fragment2 = fragment;
        
        
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            
            // prefs is late-initialised; a press before it is set throws
            // UninitializedPropertyAccessException.
            SharedPreferences sharedPreferences = fragment2.prefs;
            
            if (sharedPreferences == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            
            // This path only ever writes true, and apply() saves it to disk asynchronously.
            sharedPreferences.edit().putBoolean("photoLogoPref", true).apply();
        }
    }
    
    public PhotoLogoDialogListener(CameraFragment fragment)
    {
        this.fragment = fragment;
    }
}
