// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: a camera
// that use cases are bound to, giving access to its controls and its state.
package androidx.camera.core;

import androidx.annotation.NonNull;

public interface Camera {
    /** The controls (zoom, torch, exposure, focus) of this camera. */
    @NonNull
    CameraControl getCameraControl();

    /** The state (zoom, torch, exposure) of this camera. */
    @NonNull
    CameraInfo getCameraInfo();
}
