/*
 * Inspects each capture result to decide whether a requested exposure compensation has taken
 * effect. On success it reports the requested value to the callback and returns true. When the
 * auto-exposure state is present, the reported value must match and the state must be converged,
 * locked or flash required. When only the compensation is present, a match alone is enough.
 */
package app.camera;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import app.camera.q_2;

public final class ExposureStateListener implements q_2.c_2 {
    public final int exposureCompensation;
    public final p0.b_2.a_2 callback;

    public ExposureStateListener(
        final int exposureCompensation,
        final p0.b_2.a_2 callback
    ) {
        this.exposureCompensation = exposureCompensation;
        this.callback = callback;
    }

    @Override
    public final boolean a(TotalCaptureResult result) {
        final int exposureCompensation = this.exposureCompensation;
        final p0.b_2.a_2 callback = this.callback;
        final Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
        final Integer exposureValue = result.get(
            CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION
        );
        // With 2 requested, a result with state CONVERGED and compensation 2 passes, while state
        // SEARCHING with compensation 2 fails and returns false.
        if (aeState != null && exposureValue != null) {
            final int aeState2 = aeState;
            final boolean converged;
            if ((aeState2 == CaptureResult.CONTROL_AE_STATE_CONVERGED
                || aeState2 == CaptureResult.CONTROL_AE_STATE_LOCKED
                || aeState2 == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED)
                && exposureValue == exposureCompensation) {
                converged = true;
            } else {
                converged = false;
            }
            if (converged) {
                callback.a(exposureCompensation);
                return true;
            }
        } else {
            // Reached when either key is absent; if the compensation is also absent, the result
            // gives false.
            if (exposureValue != null) {
                final int exposureValue2 = exposureValue;
                if (exposureValue2 == exposureCompensation) {
                    callback.a(exposureCompensation);
                    return true;
                }
            }
        }
        return false;
    }
}
