/*
 * Callback that casts its input to a camera2 TotalCaptureResult, lets the static l0_2.a decide
 * from the stored index whether owner.f becomes l0_2.c_2.j, then returns owner.h.b of the result.
 */
package app.camera;

import android.hardware.camera2.TotalCaptureResult;

import java.util.Objects;

import app.camera.l0_2;

public final class CaptureResultHandler implements b0.a_2 {
    public final l0_2.c_2 owner;
    public final int index;

    @Override
    public final e9.d_2 b(Object input) {
        l0_2.c_2 owner = this.owner;
        int index = this.index;
        // An input of any other type throws ClassCastException here.
        TotalCaptureResult result = (TotalCaptureResult) input;
        Objects.requireNonNull(owner);
        boolean shouldSkip = l0_2
                .a(
                        index, result);
        if (shouldSkip) {
            owner.f = l0_2.c_2.j;
        }
        return owner.h
                .b(result);
    }

    public CaptureResultHandler(l0_2.c_2 owner, int index) {
        this.owner = owner;
        this.index = index;
    }
}
