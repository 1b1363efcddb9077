/*
 * Coroutine body that runs when a CameraFragment resumes. If the capture button is still disabled,
 * it re-enables the controls. Otherwise, on API 23 or later and with the fragment still added, it
 * refreshes the gallery thumbnail. Both create and invoke build a new instance bound to the same
 * fragment, and invoke runs the body at once and returns Unit.
 */
package app.cam.tutorial;

import android.os.Build;
import android.view.View;
import android.widget.ImageButton;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.dratara.survey.cam.fragments.CameraFragment$onResume$2$4", f = "CameraFragment.kt", l = {}, m = "invokeSuspend")
public final class OnResumeCoroutine2 extends SuspendLambda implements Function2 {
    public final CameraFragment fragment;

    public OnResumeCoroutine2(CameraFragment cameraFragment, Continuation<? super OnResumeCoroutine2> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = cameraFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new OnResumeCoroutine2(this.fragment, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        OnResumeCoroutine2 coroutine = new OnResumeCoroutine2(this.fragment, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so invoke ignores its result and returns Unit
        // directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, before the fragment is touched.
        ResultKt.throwOnFailure(result);
        View view = this.fragment.controlsView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
        }
        if (!((ImageButton) view.findViewById(R.id.camera_capture_button)).isEnabled()) {
            this.fragment.enableControls();
        } else if (Build.VERSION.SDK_INT >= 23 && this.fragment.isAdded()) {
            CameraFragment.updateGalleryThumbnail(this.fragment);
        }
        return Unit.INSTANCE;
    }
}
