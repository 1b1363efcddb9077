/*
 * Coroutine body run when the camera screen resumes: it either refreshes the capture controls or,
 * when capture is enabled, refreshes the gallery button. create builds a fresh instance bound to
 * the same fragment for the coroutine machinery, and invoke builds one and runs invokeSuspend at
 * once with Unit. invokeSuspend never suspends; it finishes its work and returns Unit.
 */
package app.listeners2;

import android.os.Build;
import android.view.View;
import android.widget.ImageButton;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Выполнение различных задач при возобновлении работы приложения на главном интерфейсе
@DebugMetadata(c = "com.dratara.survey.cam.fragments.CameraFragment$onResume$2$4", f = "CameraFragment.kt", l = {}, m = "invokeSuspend")
public final class CameraResumeCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    // Supplies the controls view and the refresh methods that invokeSuspend calls.
    public final CameraFragment fragment;

    public CameraResumeCoroutine2(CameraFragment fragment, Continuation<? super CameraResumeCoroutine2> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value, Object completion) {
        CameraResumeCoroutine2 coroutine = new CameraResumeCoroutine2(fragment, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Rethrows if the resumed value carries a failure, before any view is touched.
        ResultKt.throwOnFailure(value);
        View controls = fragment.controls;
        // Looked up on every run, so the controls layout must already be inflated when the
        // coroutine runs.
        ImageButton button = controls.findViewById(R.id.camera_capture_button);
        // A disabled capture button is reset through refreshControls. Only an enabled button
        // leads to the gallery refresh, which also needs API 23 or higher and an attached
        // fragment.
        if (!button.isEnabled()) {
            fragment.refreshControls();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragment.isAdded()) {
            CameraFragment.refreshGalleryButton(fragment);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        CameraResumeCoroutine2 coroutine = new CameraResumeCoroutine2(fragment, (Continuation) completion);
        return (Continuation<Unit>) (Continuation) coroutine;
    }
}
