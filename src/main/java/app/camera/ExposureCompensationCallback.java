/*
 * Hands a change of exposure compensation index to the owner's executor and returns a text label
 * naming the request.
 */
package app.camera;

import app.camera.t1_2;
import app.camera.w1_2;

public final class ExposureCompensationCallback implements p0.b_2.c_2 {
    public final w1_2 owner;
    public final int exposureIndex;

    public ExposureCompensationCallback(
        final w1_2 owner,
        final int exposureIndex
    ) {
        this.owner = owner;
        this.exposureIndex = exposureIndex;
    }

    @Override
    public final Object g(p0.b_2.a_2 completer) {
        final w1_2 owner = this.owner;
        final int exposureIndex = this.exposureIndex;
        // The completer goes to the t1_2 task along with the index, so the work tied to it runs
        // there rather than inside g.
        owner.c.execute(
            new t1_2(
                owner,
                completer,
                exposureIndex
            )
        );
        // The label is built by c0.h_2.f from the prefix, the index and a closing bracket.
        return c0.h_2.f(
            new StringBuilder().append("setExposureCompensationIndex["),
            exposureIndex,
            "]"
        );
    }
}
