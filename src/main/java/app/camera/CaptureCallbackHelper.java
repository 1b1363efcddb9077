/*
 * Converts a capture listener into a camera2 CaptureCallback and appends it to the caller's list.
 * A holder contributes the callback it already wraps, any other listener is wrapped in a new
 * adapter, and grouped listeners are refused.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;

import capture.CaptureListener;
import capture.ListenerGroup;

import java.util.List;
import java.util.Objects;

public final class CaptureCallbackHelper {
    public static void addCallback(CaptureListener captureListener, List<CameraCaptureSession.CaptureCallback> captureCallbacks) {
        // Grouped listeners are rejected with a NullPointerException.
        if (captureListener instanceof ListenerGroup) {
            Objects.requireNonNull((ListenerGroup) captureListener);
            throw null;
        }
        if (captureListener instanceof CallbackHolder) {
            // The held callback is added directly rather than being wrapped in a second adapter.
            captureCallbacks.add(((CallbackHolder) captureListener).callback);
        } else {
            captureCallbacks.add(new CallbackAdapter(captureListener));
        }
    }
}
