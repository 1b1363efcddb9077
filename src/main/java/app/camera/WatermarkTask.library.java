// Kept out of the build (build-excludes.txt): kinds 0 to 4 of app.camera.WatermarkTask, library
// bodies that R8 merged into the class (CameraX session and image closing, a LiveData observer,
// fragment strict mode, FCM's image download), moved here unchanged.
package app.camera;

import android.graphics.Bitmap;

import java.util.Objects;

import cameracore.CaptureCase;
import cameracore.ImageHandle;
import cameraimpl.ObservableValue;
import cameraimpl.SessionSetup;
import completion.ResultSource;
import images.BitmapLoader;
import strictmode.RuleViolation;
import strictmode.StrictChecks;

/**
 * run casts target and argument according to kind; a kind outside 0 to 4 returns without doing
 * anything.
 */
public final class WatermarkTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Arguments come in the order target, argument, kind, and the kind decides which casts run
     * makes.
     */
    public WatermarkTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SessionSetup.ErrorListener policy = (SessionSetup.ErrorListener) target;
                SessionSetup captureRequest = (SessionSetup) argument;
                // The session setup is reported to its error listener as needing a surface reset.
                policy.onError(captureRequest, SessionSetup.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET);
                return;
            }
            case 1: {
                ImageHandle first = (ImageHandle) target;
                ImageHandle second = (ImageHandle) argument;
                CaptureCase.Defaults policy = CaptureCase.defaults;
                // The first handle must be non-null and is always closed. The second is optional
                // and is closed only when present.
                first.close();
                if (second != null) {
                    second.close();
                }
                return;
            }
            case 2: {
                ObservableValue owner = (ObservableValue) target;
                ObservableValue.Observer item = (ObservableValue.Observer) argument;
                // The observer is registered on the owner's source, not on the owner itself.
                owner.source.observe(item);
                return;
            }
            case 3: {
                StrictChecks.CheckPolicy policy = (StrictChecks.CheckPolicy) target;
                RuleViolation violation = (RuleViolation) argument;
                StrictChecks instance = StrictChecks.instance;
                // The violation goes straight to the policy's listener.
                policy.listener.onViolation(violation);
                return;
            }
            case 4: {
                BitmapLoader owner = (BitmapLoader) target;
                ResultSource request = (ResultSource) argument;
                Objects.requireNonNull(owner);
                // An Exception from loading, or from setResult itself, is caught and passed to
                // setError. Throwables that are not Exceptions still propagate.
                try {
                    Bitmap bitmap = owner.loadBitmap();
                    request.task.setResult(bitmap);
                } catch (Exception exception) {
                    request.task.setError(exception);
                }
                return;
            }
        }
    }
}
