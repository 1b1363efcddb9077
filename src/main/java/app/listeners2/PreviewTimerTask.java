/*
 * TimerTask that calls CameraFragment.applyCaptureSettings on the fragment each time it fires; it
 * runs on the Timer's own background thread, not the UI thread.
 */
package app.listeners2;

import com.dratara.survey.cam.ui.fragment.CameraFragment;

import java.util.TimerTask;

public final class PreviewTimerTask extends TimerTask
{
    public final CameraFragment fragment;
    
   
    public PreviewTimerTask(CameraFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void run()
    {
        CameraFragment.applyCaptureSettings(fragment);
    }
}
