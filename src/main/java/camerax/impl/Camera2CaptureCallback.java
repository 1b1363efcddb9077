/*
 * Adapts the platform camera2 capture callback to the library's CameraCaptureCallback, so code
 * holding only that callback can receive camera2 session events. Each completed capture is paired
 * with the TagBundle from its request's tag and forwarded as a single result object. Each failure
 * is forwarded as a newly built failure object.
 */
package camerax.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;
import androidx.emoji2.text.k_2;

import capture.CameraCaptureCallback;
import capture.TagBundle;
import checks.Preconditions;

import java.util.Objects;

/** Delegates generic camera capture results into {@link CameraCaptureCallback} */
public final class Camera2CaptureCallback extends CameraCaptureSession.CaptureCallback {
    public final CameraCaptureCallback callback;

    public Camera2CaptureCallback(final @NonNull CameraCaptureCallback cameraCaptureCallback) {
        // The check runs at construction, so the callbacks below can use the field without testing
        // it for null.
        callback = Objects.requireNonNull(cameraCaptureCallback, "cameraCaptureCallback is null");
    }

    @Override
    public void onCaptureCompleted(
            @NonNull final CameraCaptureSession session,
            @NonNull final CaptureRequest request,
            @NonNull final TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        final Object tag = request.getTag();
        final TagBundle tagBundle;
        // A request built without a tag reports TagBundle.EMPTY. Any other non-TagBundle tag fails
        // checkArgument, which throws before the wrapped callback is reached.
        if (tag != null) {
            Preconditions.checkArgument(
                    tag instanceof TagBundle,
                    "The tagBundle object from the CaptureResult is not a TagBundle object.");
            tagBundle = (TagBundle) tag;
        } else {
            tagBundle = TagBundle.EMPTY;
        }
        callback.onCaptureCompleted(new ProcessCameraProvider(tagBundle, result));
    }

    @Override
    public void onCaptureFailed(
            @NonNull final CameraCaptureSession session,
            @NonNull final CaptureRequest request,
            @NonNull final CaptureFailure failure) {
        super.onCaptureFailed(session, request, failure);
        final k_2 cameraCaptureFailure =
                new k_2(1);
        callback.onCaptureFailed(cameraCaptureFailure);
    }
}
