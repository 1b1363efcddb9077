/*
 * Dispatches clicks on three camera fragment controls by kind: 0 resets the interface unless
 * currentStep is 2, 1 forwards the click to the interface_company_text view inside container, and
 * every other kind stores flash_mode 1, closes the photo settings and rebinds the use cases.
 */
package app.listeners2;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

public final class ControlClickListener implements View.OnClickListener
{
    
    public final int kind;
    
    public final CameraFragment fragment;
    

    public ControlClickListener(CameraFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View it)
    {
        switch (kind)
        {
            case 0:
            {
                CameraFragment fragment2 = this.fragment;
                
                
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                
                // Only currentStep 2 suppresses the reset; every other value, including values not
                // expected here, resets.
                if (fragment2.currentStep != 2)
                {
                    fragment2.resetInterface();
                }
            }
            break;
            case 1:
            {
                CameraFragment fragment2 = this.fragment;
                
                
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                
                ViewGroup viewGroup = fragment2.container;
                
                // container is late-initialised; a click before it is set throws
                // UninitializedPropertyAccessException.
                if (viewGroup == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                
                TextView textView = viewGroup.findViewById(R.id.interface_company_text);
                
                // performClick runs the text view's own click handling, so this control acts like
                // tapping the company text; if no view with that id is inside container,
                // findViewById returns null and this line throws NullPointerException.
                textView.performClick();
            }
            break;
            // Kinds 2 and up, and negative kinds, all take this branch.
            default:
            {
                CameraFragment fragment2 = this.fragment;
                
                
                
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                
                
                SharedPreferences sharedPreferences = fragment2.prefs;
                
                if (sharedPreferences == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                
                SharedPreferences.Editor editor = sharedPreferences.edit();
                
                // apply() updates the in-memory preferences immediately, and the write comes
                // before bindUseCases, so a rebind that reads flash_mode from prefs already sees
                // 1.
                editor.putInt("flash_mode", 1).apply();
                
                fragment2.hidePhotoSettings();
                fragment2.bindUseCases();
            }
            break;
            
        }
    }
}
