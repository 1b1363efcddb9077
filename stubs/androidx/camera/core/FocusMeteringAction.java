// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: a focus and
// metering request on one or more points, for CameraControl.startFocusAndMetering.
package androidx.camera.core;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    /** Auto focus on the point. */
    public static final int FLAG_AF = 1;
    /** Auto exposure on the point. */
    public static final int FLAG_AE = 1 << 1;
    /** Auto white balance on the point. */
    public static final int FLAG_AWB = 1 << 2;

    private final List<MeteringPoint> mMeteringPointsAf;
    private final List<MeteringPoint> mMeteringPointsAe;
    private final List<MeteringPoint> mMeteringPointsAwb;

    FocusMeteringAction(@NonNull Builder builder) {
        mMeteringPointsAf = Collections.unmodifiableList(builder.mMeteringPointsAf);
        mMeteringPointsAe = Collections.unmodifiableList(builder.mMeteringPointsAe);
        mMeteringPointsAwb = Collections.unmodifiableList(builder.mMeteringPointsAwb);
    }

    @NonNull
    public List<MeteringPoint> getMeteringPointsAf() {
        return mMeteringPointsAf;
    }

    @NonNull
    public List<MeteringPoint> getMeteringPointsAe() {
        return mMeteringPointsAe;
    }

    @NonNull
    public List<MeteringPoint> getMeteringPointsAwb() {
        return mMeteringPointsAwb;
    }

    public static class Builder {
        final List<MeteringPoint> mMeteringPointsAf = new ArrayList<>();
        final List<MeteringPoint> mMeteringPointsAe = new ArrayList<>();
        final List<MeteringPoint> mMeteringPointsAwb = new ArrayList<>();
        /**
         * 5 seconds unless set otherwise. The stand-in camera focuses at once and holds no focus
         * to cancel, so nothing reads it.
         */
        long mAutoCancelDurationInMillis = 5000;

        /** A request on this point for the modes in meteringMode (FLAG_AF, FLAG_AE, FLAG_AWB). */
        public Builder(@NonNull MeteringPoint point, int meteringMode) {
            if (point == null) {
                throw new NullPointerException("A focus request needs a point.");
            }
            if (meteringMode < FLAG_AF || meteringMode > (FLAG_AF | FLAG_AE | FLAG_AWB)) {
                throw new IllegalArgumentException("Metering mode " + meteringMode
                        + " is no combination of FLAG_AF, FLAG_AE and FLAG_AWB.");
            }
            if ((meteringMode & FLAG_AF) != 0) {
                mMeteringPointsAf.add(point);
            }
            if ((meteringMode & FLAG_AE) != 0) {
                mMeteringPointsAe.add(point);
            }
            if ((meteringMode & FLAG_AWB) != 0) {
                mMeteringPointsAwb.add(point);
            }
        }

        /** Cancels the focus and metering after this time. */
        @NonNull
        public Builder setAutoCancelDuration(long duration, @NonNull TimeUnit timeUnit) {
            if (duration < 1) {
                throw new IllegalArgumentException("The auto-cancel duration must be positive.");
            }
            mAutoCancelDurationInMillis = timeUnit.toMillis(duration);
            return this;
        }

        @NonNull
        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
