package app.listeners2;

import com.dratara.survey.cam.fragments.CameraFragment;

public final class FragmentCallback implements ne.c_2
{
    public final CameraFragment fragment;
    
    
    public FragmentCallback(CameraFragment fragment)
    {
        this.fragment = fragment;
    }
    
    /**
     * b removes the project interface and a does nothing. The string argument is unused in both.
     */
    @Override
    public void b(String it)
    {
        int supportZoomFactor = CameraFragment.EMPTY_INDEX;
        
        this.fragment.removeProjectInterface();
    }
    
    @Override
    public void a(String it)
    {
    }
}
