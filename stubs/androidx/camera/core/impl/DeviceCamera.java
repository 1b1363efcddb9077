// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves. Not a CameraX
// class: the one camera of the stand-in device behind one lens. It holds the state that the app
// reads back (zoom, torch, exposure) and changes it on request, and says which solid colour its
// preview and its photos show. It is open while a use case is bound to it; when the last one is
// unbound it closes, and torch, zoom and exposure go back to off, 1x and 0.
package androidx.camera.core.impl;

import android.util.Range;
import android.util.Rational;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ExposureState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class DeviceCamera implements Camera {
    static final float MIN_ZOOM_RATIO = 1f;
    static final float MAX_ZOOM_RATIO = 8f;
    /** -6..6 steps of 1/3 EV, i.e. -2..+2 EV. */
    static final Range<Integer> EXPOSURE_RANGE = new Range<>(-6, 6);
    static final Rational EXPOSURE_STEP = new Rational(1, 3);
    static final int TORCH_OFF = 0;
    static final int TORCH_ON = 1;

    private final int mLensFacing;
    /** Only the back camera has a flash unit, as on most phones. */
    private final boolean mHasFlashUnit;
    private final int mColour;
    private final Set<UseCase> mUseCases = new HashSet<>();
    private final MutableLiveData<ZoomState> mZoomState =
            new MutableLiveData<>(new Zoom(MIN_ZOOM_RATIO, 0f));
    private final MutableLiveData<Integer> mTorchState = new MutableLiveData<>(TORCH_OFF);
    private volatile int mExposureIndex = 0;
    private final CameraControl mCameraControl = new Control();
    private final Exposure mExposureState = new Exposure();
    private final CameraInfo mCameraInfo = new Info();

    public DeviceCamera(int lensFacing) {
        mLensFacing = lensFacing;
        mHasFlashUnit = lensFacing == CameraSelector.LENS_FACING_BACK;
        // Grey-blue behind the back lens, grey-brown behind the front one.
        mColour = lensFacing == CameraSelector.LENS_FACING_BACK ? 0xFF607D8B : 0xFF8D6E63;
    }

    public int getLensFacing() {
        return mLensFacing;
    }

    /** The solid colour that this camera's preview and photos show. */
    public int getColour() {
        return mColour;
    }

    /** Opens the camera for this use case. */
    public synchronized void attach(@NonNull UseCase useCase) {
        mUseCases.add(useCase);
    }

    /** Lets go of this use case; with none left the camera closes and its state goes back. */
    public synchronized void detach(@NonNull UseCase useCase) {
        if (mUseCases.remove(useCase) && mUseCases.isEmpty()) {
            setValue(mTorchState, TORCH_OFF);
            setValue(mZoomState, new Zoom(MIN_ZOOM_RATIO, 0f));
            mExposureIndex = 0;
        }
    }

    synchronized boolean isOpen() {
        return !mUseCases.isEmpty();
    }

    @NonNull
    @Override
    public CameraControl getCameraControl() {
        return mCameraControl;
    }

    @NonNull
    @Override
    public CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    /** Sets at once on the main thread; from another thread the value arrives there later. */
    private static <T> void setValue(MutableLiveData<T> liveData, T value) {
        if (Threads.isMainThread()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }

    private static <T> ListenableFuture<T> notOpen() {
        return Futures.immediateFailedFuture(new CameraControl.OperationCanceledException(
                "The camera is closed: no use case is bound to it."));
    }

    /** Linear zoom follows the width of the zoomed crop, which shrinks as 1/ratio. */
    static float linearOf(float ratio) {
        float widest = 1f / MIN_ZOOM_RATIO;
        float narrowest = 1f / MAX_ZOOM_RATIO;
        return (widest - 1f / ratio) / (widest - narrowest);
    }

    static float ratioOf(float linearZoom) {
        float widest = 1f / MIN_ZOOM_RATIO;
        float narrowest = 1f / MAX_ZOOM_RATIO;
        return 1f / (widest - linearZoom * (widest - narrowest));
    }

    private static boolean inView(List<MeteringPoint> points) {
        for (MeteringPoint point : points) {
            if (point.getX() >= 0f && point.getX() <= 1f
                    && point.getY() >= 0f && point.getY() <= 1f) {
                return true;
            }
        }
        return false;
    }

    private final class Control implements CameraControl {
        @NonNull
        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            if (!isOpen()) {
                return notOpen();
            }
            if (!mHasFlashUnit) {
                return Futures.immediateFailedFuture(
                        new IllegalStateException("This camera has no flash unit for a torch."));
            }
            setValue(mTorchState, torch ? TORCH_ON : TORCH_OFF);
            return Futures.immediateFuture(null);
        }

        @NonNull
        @Override
        public ListenableFuture<FocusMeteringResult> startFocusAndMetering(
                @NonNull FocusMeteringAction action) {
            if (!isOpen()) {
                return notOpen();
            }
            // Points outside the view (as from a view of no size) cannot be focused on.
            if (!inView(action.getMeteringPointsAf()) && !inView(action.getMeteringPointsAe())
                    && !inView(action.getMeteringPointsAwb())) {
                return Futures.immediateFailedFuture(
                        new IllegalArgumentException("No metering point lies inside the view."));
            }
            return Futures.immediateFuture(FocusMeteringResult.create(true));
        }

        @NonNull
        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            if (!isOpen()) {
                return notOpen();
            }
            if (!(ratio >= MIN_ZOOM_RATIO && ratio <= MAX_ZOOM_RATIO)) {
                return Futures.immediateFailedFuture(new IllegalArgumentException("Zoom ratio "
                        + ratio + " lies outside " + MIN_ZOOM_RATIO + ".." + MAX_ZOOM_RATIO + "."));
            }
            setValue(mZoomState, new Zoom(ratio, linearOf(ratio)));
            return Futures.immediateFuture(null);
        }

        @NonNull
        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            if (!isOpen()) {
                return notOpen();
            }
            if (!(linearZoom >= 0f && linearZoom <= 1f)) {
                return Futures.immediateFailedFuture(new IllegalArgumentException(
                        "Linear zoom " + linearZoom + " lies outside 0..1."));
            }
            setValue(mZoomState, new Zoom(ratioOf(linearZoom), linearZoom));
            return Futures.immediateFuture(null);
        }

        @NonNull
        @Override
        public ListenableFuture<Integer> setExposureCompensationIndex(int value) {
            if (!isOpen()) {
                return notOpen();
            }
            if (!EXPOSURE_RANGE.contains(value)) {
                return Futures.immediateFailedFuture(new IllegalArgumentException(
                        "Exposure compensation index " + value + " lies outside "
                        + EXPOSURE_RANGE + "."));
            }
            mExposureIndex = value;
            return Futures.immediateFuture(value);
        }
    }

    private final class Info implements CameraInfo {
        @NonNull
        @Override
        public LiveData<ZoomState> getZoomState() {
            return mZoomState;
        }

        @NonNull
        @Override
        public LiveData<Integer> getTorchState() {
            return mTorchState;
        }

        @NonNull
        @Override
        public ExposureState getExposureState() {
            return mExposureState;
        }
    }

    private final class Exposure implements ExposureState {
        @Override
        public int getExposureCompensationIndex() {
            return mExposureIndex;
        }

        @NonNull
        @Override
        public Range<Integer> getExposureCompensationRange() {
            return EXPOSURE_RANGE;
        }

        @NonNull
        @Override
        public Rational getExposureCompensationStep() {
            return EXPOSURE_STEP;
        }

        @Override
        public boolean isExposureCompensationSupported() {
            return true;
        }
    }

    private static final class Zoom implements ZoomState {
        private final float mRatio;
        private final float mLinear;

        Zoom(float ratio, float linear) {
            mRatio = ratio;
            mLinear = linear;
        }

        @Override
        public float getZoomRatio() {
            return mRatio;
        }

        @Override
        public float getMaxZoomRatio() {
            return MAX_ZOOM_RATIO;
        }

        @Override
        public float getMinZoomRatio() {
            return MIN_ZOOM_RATIO;
        }

        @Override
        public float getLinearZoom() {
            return mLinear;
        }
    }
}
