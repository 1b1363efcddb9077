// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: a camera's
// zoom state as its CameraInfo.getZoomState LiveData carries it.
package androidx.camera.core;

public interface ZoomState {
    /** The current zoom ratio. */
    float getZoomRatio();

    /** The highest zoom ratio. */
    float getMaxZoomRatio();

    /** The lowest zoom ratio. */
    float getMinZoomRatio();

    /** The current zoom from 0 (lowest ratio) to 1 (highest ratio). */
    float getLinearZoom();
}
