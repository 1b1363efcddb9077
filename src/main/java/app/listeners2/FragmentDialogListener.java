/*
 * Handles dialog button presses for two fragments, chosen by kind: kind 0 drives a CameraFragment
 * prompt that tracks reviewRequestCounter and leads to a further dialog, and any other kind
 * handles a SettingsFragment confirmation that clears logoPath and hides the delete_logo button.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;
import com.dratara.survey.cam.fragments.SettingsFragment;

import app.listeners.DialogClickListener;

public final class FragmentDialogListener implements DialogInterface.OnClickListener
{
    
    public final int kind;
    /**
     * Stored as Object because the two kinds hold different fragment classes; the kind given to
     * the constructor must match the fragment passed in, or the cast in onClick throws
     * ClassCastException.
     */
    public final Object fragment;
    
      
    public FragmentDialogListener(Fragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }
      
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (kind)
        {
            case 0:
            {
                CameraFragment fragment2 = (CameraFragment) fragment;
                
                int supportZoomFactor = CameraFragment.EMPTY_INDEX;
                
                i4.f_2.g(fragment2, "this$0");
                
                // Only the positive button takes this branch; negative, neutral and any other
                // value go to the else branch.
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    
                    SharedPreferences sharedPreferences;
                    SharedPreferences.Editor editor;
                    int supportZoomFactor2;
                    
                    sharedPreferences = fragment2.prefs;
                    
                    if (sharedPreferences == null)
                    {
                        i4.f_2.s("prefs");
                        throw null;
                    }
                    
                    // The editor comes from prefs before the current count is read from the same
                    // prefs, so the written value is the stored count plus one, e.g. 2 becomes 3;
                    // an absent key counts as 0 and becomes 1.
                    editor = sharedPreferences.edit();
                    
                    sharedPreferences = fragment2.prefs;
                    
                    if (sharedPreferences == null)
                    {
                        i4.f_2.s("prefs");
                        throw null;
                    }
                    
                    supportZoomFactor2 = sharedPreferences.getInt("reviewRequestCounter", 0);
                    
                    editor.putInt("reviewRequestCounter",supportZoomFactor2 + 1).apply();
                    
                    // The next dialog gets a ReviewDialogListener2 on the same fragment to handle
                    // its buttons.
                    fragment2.showDialog(R.string.title_rate, R.string.text_rate,
                        new ReviewDialogListener2(fragment2));
                    
                }
                else
                {
                    
                    SharedPreferences sharedPreferences = fragment2.prefs;
                    
                    if (sharedPreferences == null)
                    {
                        i4.f_2.s("prefs");
                        throw null;
                    }
                    
                    // Any non-positive press sets the counter to exactly 3 whatever it held
                    // before, e.g. both 1 and 5 become 3, and then shows the title_send_email
                    // confirmation handled by DialogClickListener kind 1.
                    sharedPreferences.edit().putInt("reviewRequestCounter", 3).apply();
                    
                    
                    fragment2.showConfirmationDialog(R.string.title_send_email, R.string.text_send_email, new DialogClickListener(fragment2, 1));
                    
                }
            }
            break;
            // Every kind other than 0 lands here and casts to SettingsFragment.
            default:
            {
                SettingsFragment fragment2 = (SettingsFragment) this.fragment;
                
                int supportZoomFactor = SettingsFragment.NO_FLAGS;
                
                i4.f_2.g(fragment2, "this$0");
                
                // Only the positive button acts; any other press leaves logoPath and the delete
                // button unchanged.
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    SharedPreferences sharedPreferences = fragment2.prefs;
                    
                    if (sharedPreferences == null)
                    {
                        i4.f_2.s("prefs");
                        throw null;
                    }
                    
                    // An empty string is stored rather than removing the key, so getString returns
                    // "" instead of the caller's default.
                    sharedPreferences.edit().putString("logoPath","").apply();
                    
                    ((ImageButton) fragment2.findCachedView(R.id.delete_logo)).setVisibility(View.GONE);
                    
                }
            }
            break;
            
        }
    }
}
