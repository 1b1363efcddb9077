/*
 * A suspend lambda that refreshes the camera fragment's UI when launched as a coroutine. create
 * makes a fresh copy bound to the same fragment for each new continuation, and invoke builds that
 * copy and runs its body at once. invokeSuspend does the work without suspending: it rethrows a
 * failed result, then calls refreshCameraUi only while the fragment is added.
 */
package app.cam.tutorial;

import base.Unit;

import com.dratara.survey.cam.fragments.CameraFragment;

import continuations.Continuation;

import coroutines.DebugMetadata;
import coroutines.SuspendLambda;

import functions.Function2;

import results.ResultKt;

import scopes.CoroutineScope;

@DebugMetadata(c = "com.dratara.survey.cam.fragments.CameraFragment$updateCameraUi$2", f = "CameraFragment.kt", l = {}, m = "invokeSuspend")
public final class CameraUiUpdateCoroutine extends SuspendLambda implements Function2 {
    public final CameraFragment fragment;

    public CameraUiUpdateCoroutine(CameraFragment cameraFragment, Continuation<? super CameraUiUpdateCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = cameraFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CameraUiUpdateCoroutine(this.fragment, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((CameraUiUpdateCoroutine) (Continuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A fragment that is no longer added has no host to draw into, so the refresh is skipped
        // and the lambda still completes with Unit.
        if (this.fragment.isAdded()) {
            CameraFragment.refreshCameraUi(this.fragment);
        }
        return Unit.INSTANCE;
    }
}
