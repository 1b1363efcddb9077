/*
 * Builds one SurfaceCombinations for each available camera id when constructed and keeps them in a
 * map keyed by that id. Every entry shares the same camera info provider and the same profile
 * source, which forwards straight to the static CamcorderProfile lookups.
 */
package app.camera;

import android.content.Context;
import android.media.CamcorderProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import cameracompat.ManagerCompat;
import cameracore.CameraInitException;
import cameraimpl.DeviceSurfaceManager;
import threading.MainHandler;

public final class CamcorderProfileProvider implements DeviceSurfaceManager {

    /**
     * Filled only in the constructor; an empty id set leaves it empty.
     */
    public final Map<String, SurfaceCombinations> sessionsByCameraId;

    public final CamcorderProfileSource profileSource;

    public CamcorderProfileProvider(Context context,
                                    Object cameraManager, Set<String> availableCameraIds)
            throws CameraInitException {
        // Wraps the static CamcorderProfile calls so that SurfaceCombinations reads profiles
        // through this interface.
        CamcorderProfileSource profileProvider = new CamcorderProfileSource() {
            @Override
            public CamcorderProfile get(int cameraId, int quality) {
                return CamcorderProfile.get(cameraId, quality);
            }

            @Override
            public boolean hasProfile(int cameraId, int quality) {
                return CamcorderProfile.hasProfile(cameraId, quality);
            }
        };

        this.sessionsByCameraId = new HashMap<>();
        this.profileSource = profileProvider;

        ManagerCompat deviceInfoProvider;
        // A caller-supplied ManagerCompat is reused as is. Any other object, null included, is
        // ignored and a new one is built from the context with the main-thread handler.
        if (cameraManager instanceof ManagerCompat) {
            deviceInfoProvider = (ManagerCompat) cameraManager;
        } else {
            deviceInfoProvider = ManagerCompat.from(context,
                    MainHandler.get());
        }
        Objects.requireNonNull(context);

        for (String cameraId : availableCameraIds) {
            sessionsByCameraId.put(cameraId,
                    new SurfaceCombinations(context, cameraId, deviceInfoProvider, profileSource));
        }
    }
}
