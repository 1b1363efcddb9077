package camerax.impl;

import android.hardware.camera2.CameraCharacteristics;

import device.CameraAccessFailure;
import device.CameraManagerWrapper;

import java.util.List;

/** Picks the camera id to open for a lens facing when camera ids "0" and "1" are both available. */

public class CameraIdSelector {
    /**
     * Selects the camera id for the given lens facing.
     *
     * @param cameraManager  source of the camera characteristics.
     * @param lensFacingInteger  the lens facing which target camera id should be selected.
     * @param availableCameraIds available camera id to be selected.
     * @return the selected camera id, or null when none is picked.
     */
    public static String selectCameraIdForLensFacing(final CameraManagerWrapper cameraManager,
            final Integer lensFacingInteger, final List<String> availableCameraIds)
            throws CameraAccessFailure {
        // Stays null unless one of the two swaps below applies.
        String cameraId = null;
        // A null facing returns at once, without querying the camera manager.
        if (lensFacingInteger == null) {
            return null;
        }
        // Only handled when the available camera ids contain both "0" and "1".
        if (availableCameraIds.contains("0") && availableCameraIds.contains("1")) {
            // Facing 1 is requested but camera "0" already reports facing 1, so id "1" is chosen
            // instead.
            if (lensFacingInteger == 1) {
                Integer lensFacingCharacteristic = cameraManager.getCameraCharacteristics("0").get(
                        CameraCharacteristics.LENS_FACING);
                if (lensFacingCharacteristic.intValue() == 1) {
                    cameraId = "1";
                }
            } else if (lensFacingInteger == 0) {
                Integer lensFacingCharacteristic = cameraManager.getCameraCharacteristics("1").get(
                        CameraCharacteristics.LENS_FACING);
                if (lensFacingCharacteristic.intValue() == 0) {
                    cameraId = "0";
                }
            }
        }
        return cameraId;
    }

}
