// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: facts about a
// captured image.
package androidx.camera.core;

public interface ImageInfo {
    /**
     * Degrees clockwise to turn the image to stand upright. The stand-in camera's images are
     * already turned to the capture's target rotation, so this is 0.
     */
    int getRotationDegrees();
}
