/*
 * Holds pending exposure-compensation work for a camera control and can cancel it. Cancelling
 * fails the outstanding completer and removes the registered result listener from the camera.
 */
package app.camera;

import java.util.concurrent.Executor;

import cameracompat.CharacteristicsCompat;
import concurrent.FutureAdapter;
import futureutil.FutureHelpers;

public class ExposureController {

    public boolean cancelled = false;

    public final Executor executor;
    public final CaptureControl camera;

    public final ExposureStateHolder controller;

    public FutureAdapter.Completer<Integer> exposureCompensationFuture;

    public CaptureControl.ResultListener exposureCancelToken;

    public ExposureController(CaptureControl cameraControl,
                              CharacteristicsCompat exposureStateImpl, Executor executor) {
        this.camera = cameraControl;
        this.controller = new ExposureStateHolder(exposureStateImpl, 0);
        this.executor = executor;
    }

    /**
     * Each part is checked for null and cleared afterwards, so a second call with nothing pending
     * does nothing.
     */
    public final void cancelPendingRequests() {
        if (exposureCompensationFuture != null) {
            // The waiting future sees a failure with this message rather than a value.
            FutureHelpers.failWith("Cancelled by another setExposureCompensationIndex()",
                    exposureCompensationFuture);
            exposureCompensationFuture = null;
        }

        if (exposureCancelToken != null) {
            camera.removeResultListener(exposureCancelToken);
            exposureCancelToken = null;
        }
    }
}
