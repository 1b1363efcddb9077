// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: a point of the
// camera's view, in fractions (0..1) of its width and height, for focus and metering.
package androidx.camera.core;

import android.util.Rational;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class MeteringPoint {
    private final float mNormalizedX;
    private final float mNormalizedY;
    private final float mSize;
    @Nullable
    private final Rational mSurfaceAspectRatio;

    /**
     * A point at (normalizedX, normalizedY), each from 0 to 1, covering size (a fraction of the
     * view) of a surface with the given aspect ratio (null for the whole view).
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public MeteringPoint(float normalizedX, float normalizedY, float size,
            @Nullable Rational surfaceAspectRatio) {
        mNormalizedX = normalizedX;
        mNormalizedY = normalizedY;
        mSize = size;
        mSurfaceAspectRatio = surfaceAspectRatio;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public float getX() {
        return mNormalizedX;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public float getY() {
        return mNormalizedY;
    }
}
