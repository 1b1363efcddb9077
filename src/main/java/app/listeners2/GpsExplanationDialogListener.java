/*
 * On the positive button of the first GPS explanation dialog, inflates the second explanation
 * layout and shows it through the fragment's showNextDialog with a follow-up listener attached;
 * other buttons add no follow-up.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

import app.listeners.PhotoLogoDialogListener;

import kotlin.jvm.internal.Intrinsics;

public final class GpsExplanationDialogListener implements DialogInterface.OnClickListener
{
    
    
    public final CameraFragment fragment;
   

    public GpsExplanationDialogListener(CameraFragment fragment)
    {
        this.fragment = fragment;
    }
      
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
       
            CameraFragment fragment2 = this.fragment;
            
           
            
            Intrinsics.checkNotNullParameter(fragment2, "this$0");
            
            // Negative and neutral presses return without showing anything further.
            if (which == DialogInterface.BUTTON_POSITIVE)
            {
                
                // With a null root, layout attributes on the inflated top element are not turned
                // into LayoutParams, because there is no parent to generate them.
                View view = LayoutInflater.from(fragment2.requireContext()).inflate(R.layout.gps_explanation2_dialog,null);
                // Throws NullPointerException, quoting the inflate expression, if inflate returned
                // null.
                Intrinsics.checkNotNullExpressionValue(view, "from(requireContext()).i\u2026xplanation2_dialog, null)");
                
                // The follow-up dialog's OK opens the third step, the address choice
                // (PhotoLogoDialogListener kind 1, then DialogChoiceListener2 kind 1).
                fragment2.showNextDialog(R.string.explanation_gps_title2, R.string.explanation_gps_text2, view, new PhotoLogoDialogListener(fragment2, 1));
            }
    }
}
