// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: a captured
// image handed to ImageCapture.OnImageCapturedCallback. The stand-in camera's images are JPEG
// (ImageFormat.JPEG), with one plane that holds the whole JPEG file.
package androidx.camera.core;

import androidx.annotation.NonNull;
import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    /** Releases the image. */
    @Override
    void close();

    /** An android.graphics.ImageFormat value. */
    int getFormat();

    int getWidth();

    int getHeight();

    @NonNull
    PlaneProxy[] getPlanes();

    @NonNull
    ImageInfo getImageInfo();

    /** One plane of the image's data. */
    interface PlaneProxy {
        /** The plane's bytes, from position 0 to the limit. */
        @NonNull
        ByteBuffer getBuffer();
    }
}
