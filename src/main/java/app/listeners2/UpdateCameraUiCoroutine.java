package app.listeners2;

import com.dratara.survey.cam.fragments.CameraFragment;

/**
 * c and e both build a fresh instance around the same fragment. e then runs i directly with the
 * unit value.
 */
@td.e_2(c = "com.dratara.survey.cam.fragments.CameraFragment$updateCameraUi$2",
    f = "CameraFragment.kt", l = {}, m = "invokeSuspend")
public final class UpdateCameraUiCoroutine
    extends td.h_2
    implements xd.p_2
{
    public final CameraFragment fragment;
    
    public UpdateCameraUiCoroutine(CameraFragment fragment, rd.d_2<? super UpdateCameraUiCoroutine> continuation)
    {
        super(2, (rd.d_2) continuation);
        this.fragment = fragment;
    }
    
    @Override
    public final rd.d_2<pd.i_2> c(Object value, rd.d_2<?> p2)
    {
        return (rd.d_2<pd.i_2>) (rd.d_2) new UpdateCameraUiCoroutine(this.fragment, (rd.d_2) p2);
    }
    
    @Override
    public Object e(Object p, Object continuation)
    {
        ge.s_2 it = (ge.s_2) p;
        rd.d_2 completion = (rd.d_2) continuation;
        
        xd.p_2 invoke;
        CameraFragment fragment2;
        
        invoke = new UpdateCameraUiCoroutine(fragment2 = this.fragment, completion);
        
        return ((UpdateCameraUiCoroutine) invoke).i(pd.i_2.a);
    }
    
    @Override
    public final Object i(Object it)
    {
        t6.fy1.j(it);
        
        // The coroutine can finish after the fragment has been removed. In that case the gallery
        // button is left untouched.
        if (this.fragment.isAdded())
        {
            CameraFragment.refreshGalleryButton(this.fragment);
        }
        
        return pd.i_2.a;
    }
}
