// Stand-in for CameraX (androidx.camera:camera-lifecycle), which no registry here serves: binds
// use cases to the cameras of a stand-in device for a lifecycle. The device has one camera per
// lens in a settable set (back and front unless a test says otherwise); a selector for a lens it
// lacks finds no camera, so hasCamera answers false and bindToLifecycle throws
// IllegalArgumentException, as on a device without that camera.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.DeviceCamera;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider sAppInstance = new ProcessCameraProvider();
    /** The lenses of the stand-in device, in the order a selector without a lens tries them. */
    private static volatile Set<Integer> sAvailableLensFacings = lensSet(
            CameraSelector.LENS_FACING_BACK, CameraSelector.LENS_FACING_FRONT);

    private final Map<Integer, DeviceCamera> mDeviceCameras = new HashMap<>();
    private final List<LifecycleCamera> mLifecycleCameras = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /** The provider of this process, in a future that is already done. */
    @NonNull
    public static ListenableFuture<ProcessCameraProvider> getInstance(@NonNull Context context) {
        Objects.requireNonNull(context);
        return Futures.immediateFuture(sAppInstance);
    }

    /**
     * Not in CameraX: sets which lenses (CameraSelector.LENS_FACING_*) the stand-in device has,
     * for example none, to run the app's camera-unavailable path. It stays set for the whole
     * process, so a test that changes it sets back LENS_FACING_BACK and LENS_FACING_FRONT.
     */
    @VisibleForTesting
    public static void setAvailableLensFacings(@NonNull int... lensFacings) {
        Integer[] boxed = new Integer[lensFacings.length];
        for (int i = 0; i < lensFacings.length; i++) {
            boxed[i] = lensFacings[i];
        }
        sAvailableLensFacings = lensSet(boxed);
    }

    private static Set<Integer> lensSet(Integer... lensFacings) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(lensFacings)));
    }

    /** The lens the selector finds on the device, or null when the device has no such camera. */
    @Nullable
    private static Integer resolve(@NonNull CameraSelector cameraSelector) {
        Set<Integer> available = sAvailableLensFacings;
        Integer wanted = cameraSelector.getLensFacing();
        if (wanted == null) {
            return available.isEmpty() ? null : available.iterator().next();
        }
        return available.contains(wanted) ? wanted : null;
    }

    /** Whether the device has a camera that the selector finds. */
    public boolean hasCamera(@NonNull CameraSelector cameraSelector)
            throws CameraInfoUnavailableException {
        return resolve(cameraSelector) != null;
    }

    /**
     * Binds the use cases to the camera that the selector finds, for as long as the lifecycle
     * lives, and returns that camera. Throws IllegalArgumentException when the device has no such
     * camera or the lifecycle is destroyed, and IllegalStateException when a use case is already
     * bound for another lifecycle or camera.
     */
    @NonNull
    public Camera bindToLifecycle(@NonNull LifecycleOwner lifecycleOwner,
            @NonNull CameraSelector cameraSelector, @NonNull UseCase... useCases) {
        Threads.checkMainThread();
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("The lifecycle to bind to is already destroyed.");
        }
        Integer lensFacing = resolve(cameraSelector);
        if (lensFacing == null) {
            throw new IllegalArgumentException("The device has no camera that the selector finds.");
        }
        // Cameras of destroyed lifecycles have unbound everything already; forget them.
        for (Iterator<LifecycleCamera> it = mLifecycleCameras.iterator(); it.hasNext(); ) {
            LifecycleCamera camera = it.next();
            if (camera.getLifecycleOwner().getLifecycle().getCurrentState()
                    == Lifecycle.State.DESTROYED) {
                it.remove();
            }
        }
        LifecycleCamera target = null;
        for (LifecycleCamera camera : mLifecycleCameras) {
            if (camera.getLifecycleOwner() == lifecycleOwner
                    && camera.getDeviceCamera().getLensFacing() == lensFacing) {
                target = camera;
            }
        }
        for (UseCase useCase : useCases) {
            for (LifecycleCamera camera : mLifecycleCameras) {
                if (camera != target && camera.isBound(useCase)) {
                    throw new IllegalStateException(
                            "A use case is already bound for another lifecycle or camera.");
                }
            }
        }
        if (target == null) {
            DeviceCamera deviceCamera = mDeviceCameras.get(lensFacing);
            if (deviceCamera == null) {
                deviceCamera = new DeviceCamera(lensFacing);
                mDeviceCameras.put(lensFacing, deviceCamera);
            }
            target = new LifecycleCamera(lifecycleOwner, deviceCamera);
            mLifecycleCameras.add(target);
        }
        target.bind(Arrays.asList(useCases));
        return target;
    }

    /** Unbinds every use case from every camera; a camera left with none closes. */
    public void unbindAll() {
        Threads.checkMainThread();
        for (LifecycleCamera camera : mLifecycleCameras) {
            camera.unbindAll();
        }
    }
}
