/*
 * One shared dialog click listener whose handler changes no state, so a button using it gets only
 * the dialog's default behaviour.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.dratara.survey.cam.fragments.AdvancedSettingsFragment;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * A single instance serves every caller because the listener holds no state.
     */
    public static final NoOpDialogClickListener INSTANCE =
        new NoOpDialogClickListener();
        
        
    
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        int supportZoomFactor = AdvancedSettingsFragment.INITIAL_VALUE;
    }
}
