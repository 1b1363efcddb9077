// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: a bound
// Preview's request for a surface to show the camera's picture on. The stand-in camera's picture
// is a solid colour.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.camera.core.impl.DeviceCamera;

public final class SurfaceRequest {
    private final DeviceCamera mCamera;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public SurfaceRequest(@NonNull DeviceCamera camera) {
        mCamera = camera;
    }

    /** The camera whose picture the surface is to show. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @NonNull
    public DeviceCamera getCamera() {
        return mCamera;
    }
}
