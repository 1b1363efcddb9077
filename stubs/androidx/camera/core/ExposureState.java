// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: a camera's
// exposure compensation state. The stand-in camera's object always shows its current values.
package androidx.camera.core;

import android.util.Range;
import android.util.Rational;
import androidx.annotation.NonNull;

public interface ExposureState {
    /** The current exposure compensation index. */
    int getExposureCompensationIndex();

    /** The lowest and highest index the camera accepts. */
    @NonNull
    Range<Integer> getExposureCompensationRange();

    /** The exposure value (EV) of one index step. */
    @NonNull
    Rational getExposureCompensationStep();

    /** Whether the camera supports exposure compensation at all. */
    boolean isExposureCompensationSupported();
}
