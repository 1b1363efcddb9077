/*
 * Settles a future's completer from the outcome of one capture. Completion sets it to null,
 * failure sets an exception wrapping the capture failure, and cancellation fails it with the
 * message "Camera is closed". When the completer is null, every callback does nothing.
 */
package camerax.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.text.k_2;

import capture.CameraCaptureCallback;
import capture.CameraCaptureResult;
import capture.Result;
import concurrent.Completers;
import futures.CallbackToFutureAdapter;

/** Forwards capture callbacks to a completer, failing it when the camera is closed. */

public class ForwardingCameraCallback extends CameraCaptureCallback {
    public final CallbackToFutureAdapter.ResultCallback callback;

    public ForwardingCameraCallback(@Nullable CameraRegistry registry,
                                    @Nullable CallbackToFutureAdapter.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCaptureCancelled() {
        if (callback != null) {
            Completers.failWithMessage("Camera is closed", callback);
        }
    }

    @Override
    public void onCaptureFailed(@NonNull k_2 cameraCaptureFailure) {
        if (callback != null) {
            callback.setException(new Result.Failure(cameraCaptureFailure));
        }
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureResult result) {
        if (callback != null) {
            // The capture result itself is discarded; only the fact of success is passed on.
            callback.set(null);
        }
    }
}
