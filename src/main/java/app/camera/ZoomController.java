/*
 * Turns a zoom ratio into a crop region centered on the sensor's active array, stores it for later
 * capture requests, and keeps one pending callback that completes once a capture result carries
 * that same region. setZoomRatio fails any earlier pending callback before storing the new one,
 * onCaptureResult resolves it, and reset clears both regions and fails whatever is still pending.
 * applyToRequest adds the crop region to a request only after a ratio has been set.
 */
package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import java.util.Objects;

/**
 * Manages camera zoom.
 */
public final class ZoomController implements ZoomManager.ZoomHandler {

    public final characteristics.CharacteristicsSource cameraCharacteristics;
    // Zoom callback to be invoked when the camera has processed the zoom ratio.
    public futures.CallbackFuture.Resolver<Void> pendingZoomCallback;
    /**
     * Last computed crop region, or null before any setZoomRatio call and after reset.
     */
    public Rect cropRegion = null;
    /**
     * Region whose arrival in a capture result resolves pendingZoomCallback; cleared when that
     * happens.
     */
    public Rect appliedCropRegion = null;

    public ZoomController(characteristics.CharacteristicsSource cameraCharacteristics) {
        this.cameraCharacteristics = cameraCharacteristics;
    }

    @Override
    public void onCaptureResult(TotalCaptureResult totalCaptureResult) {
        if (pendingZoomCallback != null) {
            CaptureRequest request = totalCaptureResult.getRequest();
            Rect rect = request == null ? null : request.get(CaptureRequest.SCALER_CROP_REGION);
            Rect rect2 = appliedCropRegion;
            // Needs an exact Rect match, so results from requests built before the new region was
            // applied leave the callback waiting.
            if (rect2 != null && rect2.equals(rect)) {
                pendingZoomCallback.set(null);
                pendingZoomCallback = null;
                appliedCropRegion = null;
            }
        }
    }

    @Override
    public void setZoomRatio(float zoomRatio, futures.CallbackFuture.Resolver<Void> zoomCallback) {
        final Rect sensorArraySize = Objects.requireNonNull(
            this.cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE));
        // For a 4000x3000 active array and ratio 2: width 2000, height 1500, x 1000, y 750, giving
        // Rect(1000, 750, 3000, 2250).
        final float cropWidth = sensorArraySize.width() / zoomRatio;
        final float cropHeight = sensorArraySize.height() / zoomRatio;
        final float cropX = (sensorArraySize.width() - cropWidth) / 2;
        final float cropY = (sensorArraySize.height() - cropHeight) / 2;
        cropRegion = new Rect((int) cropX, (int) cropY, (int) (cropWidth + cropX),
            (int) (cropHeight + cropY));

        // Only one zoom request is tracked at a time, so the older caller is failed rather than
        // left hanging.
        if (this.pendingZoomCallback != null) {
            errors.OperationErrors.fail("There is a new zoomRatio being set", this.pendingZoomCallback);
        }
        this.appliedCropRegion = cropRegion; // Save the cropRegion being applied.
        this.pendingZoomCallback = zoomCallback;
    }

    @Override
    public Rect getCropRegion() {
        // With no zoom set, the full active array is the crop region.
        if (cropRegion == null) {
            return Objects.requireNonNull(
                this.cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE));
        }
        return cropRegion;
    }

    @Override
    public float getMinZoom() {
        return 1.0f;
    }

    @Override
    public float getMaxZoom() {
        final Float value = this.cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // If the camera doesn't support getting max zoom, report that no zoom is supported.
        if (value == null) {
            return 1.0f;
        }
        // Values below 1 are clamped, so callers always get at least the minimum zoom of 1.
        if (value < 1.0f) {
            return 1.0f;
        }
        return value;
    }

    @Override
    public void applyToRequest(options.CaptureOptions.Builder builder) {
        // Leaves the request untouched when no ratio has been set.
        if (cropRegion != null) {
            builder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
        }
    }

    @Override
    public void reset() {
        appliedCropRegion = null;
        cropRegion = null;
        if (pendingZoomCallback != null) {
            errors.OperationErrors.fail("Camera is not active.", pendingZoomCallback);
            pendingZoomCallback = null;
        }
    }
}
