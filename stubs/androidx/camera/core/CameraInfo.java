// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: the state of
// a camera that the app reads back (zoom, torch, exposure).
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

public interface CameraInfo {
    /** The current zoom ratio, its range and the linear zoom. */
    @NonNull
    LiveData<ZoomState> getZoomState();

    /** The torch state: 0 (off) or 1 (on). */
    @NonNull
    LiveData<Integer> getTorchState();

    /** The exposure compensation index, range and step; it follows the camera's state. */
    @NonNull
    ExposureState getExposureState();
}
