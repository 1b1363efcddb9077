// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: requests that
// change a camera's zoom, torch, exposure and focus. Each returns a future that is already done:
// the stand-in camera applies the request at once, or fails it as CameraX does.
package androidx.camera.core;

import androidx.annotation.NonNull;
import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    /** Switches the torch on or off; fails with IllegalStateException without a flash unit. */
    @NonNull
    ListenableFuture<Void> enableTorch(boolean torch);

    /** Starts focus and metering on the action's points. */
    @NonNull
    ListenableFuture<FocusMeteringResult> startFocusAndMetering(
            @NonNull FocusMeteringAction action);

    /** Sets the zoom ratio; fails with IllegalArgumentException outside the zoom range. */
    @NonNull
    ListenableFuture<Void> setZoomRatio(float ratio);

    /**
     * Sets the zoom from 0 (lowest ratio) to 1 (highest); fails with IllegalArgumentException
     * outside.
     */
    @NonNull
    ListenableFuture<Void> setLinearZoom(float linearZoom);

    /** Sets the exposure compensation index; fails with IllegalArgumentException outside range. */
    @NonNull
    ListenableFuture<Integer> setExposureCompensationIndex(int value);

    /** The failure of a request made while the camera is closed (no use case bound). */
    final class OperationCanceledException extends Exception {
        public OperationCanceledException(@NonNull String message) {
            super(message);
        }
    }
}
