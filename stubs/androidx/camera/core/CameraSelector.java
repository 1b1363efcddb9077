// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: chooses a
// camera by the way its lens faces. ProcessCameraProvider resolves it against the lenses that the
// stand-in device has.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public final class CameraSelector {
    /** A camera on the same side as the screen. */
    public static final int LENS_FACING_FRONT = 0;
    /** A camera on the side opposite the screen. */
    public static final int LENS_FACING_BACK = 1;

    /** Selects the back camera. */
    @NonNull
    public static final CameraSelector DEFAULT_BACK_CAMERA =
            new Builder().requireLensFacing(LENS_FACING_BACK).build();
    /** Selects the front camera. */
    @NonNull
    public static final CameraSelector DEFAULT_FRONT_CAMERA =
            new Builder().requireLensFacing(LENS_FACING_FRONT).build();

    @Nullable
    private final Integer mLensFacing;

    CameraSelector(@Nullable Integer lensFacing) {
        mLensFacing = lensFacing;
    }

    /** The required lens facing, or null when any camera will do. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Nullable
    public Integer getLensFacing() {
        return mLensFacing;
    }

    public static final class Builder {
        @Nullable
        private Integer mLensFacing;

        public Builder() {
        }

        /** Requires a camera whose lens faces this way (LENS_FACING_FRONT or LENS_FACING_BACK). */
        @NonNull
        public Builder requireLensFacing(int lensFacing) {
            mLensFacing = lensFacing;
            return this;
        }

        @NonNull
        public CameraSelector build() {
            return new CameraSelector(mLensFacing);
        }
    }
}
