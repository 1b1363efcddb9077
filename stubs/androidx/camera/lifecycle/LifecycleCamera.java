// Stand-in for CameraX (androidx.camera:camera-lifecycle), which no registry here serves: the
// camera that ProcessCameraProvider.bindToLifecycle returns, one per lifecycle owner and lens. It
// keeps the use cases bound to one stand-in camera and unbinds them all when its lifecycle is
// destroyed.
package androidx.camera.lifecycle;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.DeviceCamera;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class LifecycleCamera implements DefaultLifecycleObserver, Camera {
    private final LifecycleOwner mLifecycleOwner;
    private final DeviceCamera mCamera;
    private final List<UseCase> mUseCases = new ArrayList<>();

    LifecycleCamera(@NonNull LifecycleOwner lifecycleOwner, @NonNull DeviceCamera camera) {
        mLifecycleOwner = lifecycleOwner;
        mCamera = camera;
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @NonNull
    LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    @NonNull
    DeviceCamera getDeviceCamera() {
        return mCamera;
    }

    boolean isBound(@NonNull UseCase useCase) {
        return mUseCases.contains(useCase);
    }

    void bind(@NonNull Collection<UseCase> useCases) {
        for (UseCase useCase : useCases) {
            if (!mUseCases.contains(useCase)) {
                mUseCases.add(useCase);
                useCase.bindToCamera(mCamera);
            }
        }
    }

    void unbindAll() {
        for (UseCase useCase : mUseCases) {
            useCase.unbindFromCamera();
        }
        mUseCases.clear();
    }

    /**
     * This stub acts only on destroy and ignores start and stop, so bound use cases stay attached
     * while the owner is stopped; CameraX's LifecycleCamera detaches its use cases on stop and
     * attaches them again on start.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        unbindAll();
        owner.getLifecycle().removeObserver(this);
    }

    @NonNull
    @Override
    public CameraControl getCameraControl() {
        return mCamera.getCameraControl();
    }

    @NonNull
    @Override
    public CameraInfo getCameraInfo() {
        return mCamera.getCameraInfo();
    }
}
