// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: the outcome of
// CameraControl.startFocusAndMetering.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public final class FocusMeteringResult {
    private final boolean mIsFocusSuccessful;

    private FocusMeteringResult(boolean isFocusSuccessful) {
        mIsFocusSuccessful = isFocusSuccessful;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @NonNull
    public static FocusMeteringResult create(boolean isFocusSuccessful) {
        return new FocusMeteringResult(isFocusSuccessful);
    }

    /** Whether the auto focus locked on the points. */
    public boolean isFocusSuccessful() {
        return mIsFocusSuccessful;
    }
}
