/*
 * Turns a RequestConfig into a camera2 CaptureRequest. Each handle is resolved to its configured
 * Surface and a plain or reprocess builder is chosen. The generic options are copied in, then the
 * JPEG rotation and quality options are set on top. The surfaces become targets, and the tag is
 * attached before the request is built.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cameracore.CameraLog;
import cameraimpl.OptionConfig;
import cameraimpl.RequestConfig;
import cameraimpl.ResultWrapper;
import cameraimpl.SurfaceHandle;
import configutil.ConfigReader;
import interop.RequestOptions;

public class CaptureRequestHelper {

    /**
     * Treats every option's token as a CaptureRequest.Key and copies its value onto the builder. A
     * key the builder rejects with IllegalArgumentException is logged and skipped, so one
     * unsupported key does not stop the rest.
     */
    public static void applyOptions(CaptureRequest.Builder builder, OptionConfig config) {
        RequestOptions implConfig = RequestOptions.Builder.from(config).build();
        for (OptionConfig.Option<?> option : (Set<OptionConfig.Option<?>>) ConfigReader.listOptions(implConfig)) {
            CaptureRequest.Key key = (CaptureRequest.Key<?>) option.getToken();
            try {
                builder.set(key, ConfigReader.retrieveOption(implConfig, option));
            } catch (IllegalArgumentException exception) {
                CameraLog.warn("CaptureRequestBuilder", "CaptureRequest.Key is not supported: " + key);
            }
        }
    }

    public static CaptureRequest buildCaptureRequest(RequestConfig config, CameraDevice cameraDevice,
                                                     Map<SurfaceHandle, Surface> configuredSurfaceMap) throws CameraAccessException {
        // A missing device yields null rather than an exception, so callers must check the result.
        if (cameraDevice == null) {
            return null;
        }

        List<SurfaceHandle> surfaces = config.getSurfaces();
        List<Surface> configuredSurfaces = new ArrayList<>();
        for (SurfaceHandle surface : surfaces) {
            Surface configuredSurface = configuredSurfaceMap.get(surface);
            if (configuredSurface != null) {
                configuredSurfaces.add(configuredSurface);
            } else {
                // Every handle must have been configured; one absent from the map aborts the whole
                // request instead of sending it to fewer targets.
                throw new IllegalArgumentException("DeferrableSurface not in configuredSurfaceMap");
            }
        }

        // Reached only when the config lists no surfaces, since a missing surface has already
        // thrown above.
        if (configuredSurfaces.isEmpty()) {
            return null;
        }

        ResultWrapper to = config.cameraCaptureResult;
        CaptureRequest.Builder builder;
        // The reprocess builder needs API 23, a zero-shutter-lag template and a stored
        // TotalCaptureResult. If any of these is missing, the request falls back to the normal
        // template builder.
        if (Build.VERSION.SDK_INT >= 23 && config.templateType == CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG && to != null && to.getCaptureResult() instanceof TotalCaptureResult) {
            builder = ReprocessRequestHelper.createReprocessRequest(cameraDevice,
                    (TotalCaptureResult) to.getCaptureResult());
        } else {
            builder = cameraDevice.createCaptureRequest(config.templateType);
        }
        applyOptions(builder, config.implementationOptions);
        // Set after applyOptions, so these two values win over any value for the same keys copied
        // from the generic options.
        if (config.implementationOptions.containsOption(RequestConfig.OPTION_ROTATION)) {
            builder.set(CaptureRequest.JPEG_ORIENTATION,
                    (Integer) config.implementationOptions.retrieveOption(RequestConfig.OPTION_ROTATION));
        }
        if (config.implementationOptions.containsOption(RequestConfig.OPTION_JPEG_QUALITY)) {
            // JPEG_QUALITY takes a Byte, so the stored number is narrowed with byteValue; a
            // quality of 95 stays 95.
            builder.set(CaptureRequest.JPEG_QUALITY,
                    config.implementationOptions.retrieveOption(RequestConfig.OPTION_JPEG_QUALITY).byteValue());
        }
        for (Surface surface : configuredSurfaces) {
            builder.addTarget(surface);
        }
        builder.setTag(config.tag);

        return builder.build();
    }

    public static class ReprocessRequestHelper {
        public static CaptureRequest.Builder createReprocessRequest(CameraDevice device,
                                                                    TotalCaptureResult totalCaptureResult)
                throws CameraAccessException {
            return device.createReprocessCaptureRequest(totalCaptureResult);
        }
    }
}
