// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: why a
// capture failed, as ImageCapture's callback receives it.
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageCaptureException extends Exception {
    private final int mImageCaptureError;

    public ImageCaptureException(int imageCaptureError, @NonNull String message,
            @Nullable Throwable cause) {
        super(message, cause);
        mImageCaptureError = imageCaptureError;
    }

    /** One of ImageCapture.ERROR_*. */
    public int getImageCaptureError() {
        return mImageCaptureError;
    }
}
