// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: the base of
// Preview and ImageCapture. ProcessCameraProvider binds a use case to one stand-in camera and
// unbinds it again.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.camera.core.impl.DeviceCamera;

public abstract class UseCase {
    @Nullable
    private volatile DeviceCamera mCamera;

    UseCase() {
    }

    /** The camera this use case is bound to, or null while unbound. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Nullable
    public DeviceCamera getCamera() {
        return mCamera;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void bindToCamera(@NonNull DeviceCamera camera) {
        mCamera = camera;
        camera.attach(this);
        onBind();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void unbindFromCamera() {
        DeviceCamera camera = mCamera;
        mCamera = null;
        if (camera != null) {
            camera.detach(this);
        }
    }

    /** Called once the use case is bound. */
    void onBind() {
    }
}
