// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: the preview
// use case. Once it is bound and has a surface provider (in either order), it asks the provider
// for a surface; PreviewView answers by showing the camera's solid colour.
package androidx.camera.core;

import android.view.Surface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.camera.core.impl.DeviceCamera;
import androidx.camera.core.impl.utils.Threads;

public final class Preview extends UseCase {
    /** Kept as configured: the solid placeholder fills the view whatever they are. */
    private final int mTargetAspectRatio;
    private final int mTargetRotation;
    @Nullable
    private SurfaceProvider mSurfaceProvider;

    Preview(@NonNull Builder builder) {
        mTargetAspectRatio = builder.mTargetAspectRatio;
        mTargetRotation = builder.mTargetRotation;
    }

    /** Sets (or with null, clears) the provider of the surface that shows the preview. */
    @UiThread
    public void setSurfaceProvider(@Nullable SurfaceProvider surfaceProvider) {
        Threads.checkMainThread();
        mSurfaceProvider = surfaceProvider;
        requestSurface();
    }

    @Override
    void onBind() {
        requestSurface();
    }

    private void requestSurface() {
        DeviceCamera camera = getCamera();
        SurfaceProvider provider = mSurfaceProvider;
        if (camera != null && provider != null) {
            provider.onSurfaceRequested(new SurfaceRequest(camera));
        }
    }

    /** Gives a surface for the preview when the camera asks for one. */
    public interface SurfaceProvider {
        void onSurfaceRequested(@NonNull SurfaceRequest request);
    }

    public static final class Builder {
        int mTargetAspectRatio = AspectRatio.RATIO_4_3;
        int mTargetRotation = Surface.ROTATION_0;

        public Builder() {
        }

        /** AspectRatio.RATIO_4_3 or RATIO_16_9. */
        @NonNull
        public Builder setTargetAspectRatio(int aspectRatio) {
            mTargetAspectRatio = aspectRatio;
            return this;
        }

        /** A Surface.ROTATION_* value. */
        @NonNull
        public Builder setTargetRotation(int rotation) {
            mTargetRotation = rotation;
            return this;
        }

        @NonNull
        public Preview build() {
            return new Preview(this);
        }
    }
}
