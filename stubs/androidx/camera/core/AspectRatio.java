// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: the aspect
// ratios a use case can ask for. The stand-in camera sizes its captured images by them.
package androidx.camera.core;

public final class AspectRatio {
    /** 4:3 standard aspect ratio. */
    public static final int RATIO_4_3 = 0;
    /** 16:9 standard aspect ratio. */
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
