package app.listeners2;

import com.dratara.survey.cam.ui.fragment.CameraFragment;

import me.toptas.fancyshowcase.listener.DismissListener;

public final class FragmentCallback implements DismissListener
{
    public final CameraFragment fragment;
    
    
    public FragmentCallback(CameraFragment fragment)
    {
        this.fragment = fragment;
    }
    
    /**
     * onDismiss removes the project interface and onSkipped does nothing. The string argument is unused in both.
     */
    @Override
    public void onDismiss(String it)
    {
        
        this.fragment.startDelayedTasks();
    }
    
    @Override
    public void onSkipped(String it)
    {
    }
}
