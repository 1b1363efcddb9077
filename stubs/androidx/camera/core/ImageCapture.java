// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: the photo use
// case. takePicture makes a plain JPEG (a bitmap of the bound camera's solid colour, compressed
// with Android's Bitmap API) of the configured aspect ratio, turned upright for the target
// rotation, and hands it as an ImageProxy to the callback on the given executor, so that the app's
// own code stamps, names and saves it.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.view.Surface;
import androidx.annotation.NonNull;
import androidx.camera.core.impl.DeviceCamera;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    /** The camera could not make the image. */
    public static final int ERROR_CAPTURE_FAILED = 2;
    /** The use case is not bound to a camera. */
    public static final int ERROR_INVALID_CAMERA = 4;

    /** The stand-in sensor is 1600 pixels on its long side. */
    private static final int SENSOR_LONG_SIDE = 1600;

    private final int mTargetAspectRatio;
    private final int mTargetRotation;
    /** Kept as configured: a solid-colour image looks the same in any capture or flash mode. */
    private final int mCaptureMode;
    private final int mFlashMode;

    ImageCapture(@NonNull Builder builder) {
        mCaptureMode = builder.mCaptureMode;
        mFlashMode = builder.mFlashMode;
        mTargetAspectRatio = builder.mTargetAspectRatio;
        mTargetRotation = builder.mTargetRotation;
    }

    /** The flash mode the use case was built with (FLASH_MODE_AUTO, FLASH_MODE_ON or FLASH_MODE_OFF). */
    public int getFlashMode() {
        return mFlashMode;
    }

    /**
     * Takes a picture and hands it to callback on executor: 1600x1200 (4:3) or 1600x900 (16:9),
     * standing upright (taller than wide) for a target rotation of 0 or 180 degrees and lying
     * (wider than tall) for 90 or 270. Unbound, callback gets ERROR_INVALID_CAMERA.
     */
    public void takePicture(@NonNull Executor executor,
            @NonNull OnImageCapturedCallback callback) {
        DeviceCamera camera = getCamera();
        if (camera == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA,
                    "The capture is not bound to a camera.", null)));
            return;
        }
        int colour = camera.getColour();
        int longSide = SENSOR_LONG_SIDE;
        int shortSide = mTargetAspectRatio == AspectRatio.RATIO_16_9
                ? longSide * 9 / 16 : longSide * 3 / 4;
        boolean upright = mTargetRotation == Surface.ROTATION_0
                || mTargetRotation == Surface.ROTATION_180;
        int width = upright ? shortSide : longSide;
        int height = upright ? longSide : shortSide;
        executor.execute(() -> {
            byte[] jpeg;
            try {
                jpeg = plainJpeg(width, height, colour);
            } catch (RuntimeException e) {
                callback.onError(new ImageCaptureException(ERROR_CAPTURE_FAILED,
                        "The image could not be made.", e));
                return;
            }
            callback.onCaptureSuccess(new JpegImage(jpeg, width, height));
        });
    }

    private static byte[] plainJpeg(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            bitmap.eraseColor(colour);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                throw new IllegalStateException("Bitmap.compress refused to write a JPEG.");
            }
            return out.toByteArray();
        } finally {
            bitmap.recycle();
        }
    }

    /** Receives the captured image in memory. */
    public abstract static class OnImageCapturedCallback {
        /** The image is the callee's to close; by default it is closed at once. */
        public void onCaptureSuccess(@NonNull ImageProxy image) {
            image.close();
        }

        public void onError(@NonNull ImageCaptureException exception) {
        }
    }

    public static final class Builder {
        int mCaptureMode = CAPTURE_MODE_MINIMIZE_LATENCY;
        int mFlashMode = FLASH_MODE_OFF;
        int mTargetAspectRatio = AspectRatio.RATIO_4_3;
        int mTargetRotation = Surface.ROTATION_0;

        public Builder() {
        }

        /** CAPTURE_MODE_MAXIMIZE_QUALITY or CAPTURE_MODE_MINIMIZE_LATENCY. */
        @NonNull
        public Builder setCaptureMode(int captureMode) {
            mCaptureMode = captureMode;
            return this;
        }

        /** FLASH_MODE_AUTO, FLASH_MODE_ON or FLASH_MODE_OFF. */
        @NonNull
        public Builder setFlashMode(int flashMode) {
            mFlashMode = flashMode;
            return this;
        }

        /** AspectRatio.RATIO_4_3 or RATIO_16_9. */
        @NonNull
        public Builder setTargetAspectRatio(int aspectRatio) {
            mTargetAspectRatio = aspectRatio;
            return this;
        }

        /** A Surface.ROTATION_* value: the device rotation the photo is to stand upright in. */
        @NonNull
        public Builder setTargetRotation(int rotation) {
            mTargetRotation = rotation;
            return this;
        }

        @NonNull
        public ImageCapture build() {
            return new ImageCapture(this);
        }
    }

    /** A JPEG image in one plane. */
    private static final class JpegImage implements ImageProxy {
        private final int mWidth;
        private final int mHeight;
        private final PlaneProxy[] mPlanes;

        JpegImage(byte[] jpeg, int width, int height) {
            mWidth = width;
            mHeight = height;
            ByteBuffer buffer = ByteBuffer.wrap(jpeg);
            mPlanes = new PlaneProxy[] {() -> buffer};
        }

        @Override
        public void close() {
            // The bytes live on the Java heap; there is nothing to give back.
        }

        @Override
        public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override
        public int getWidth() {
            return mWidth;
        }

        @Override
        public int getHeight() {
            return mHeight;
        }

        @NonNull
        @Override
        public PlaneProxy[] getPlanes() {
            return mPlanes;
        }

        @NonNull
        @Override
        public ImageInfo getImageInfo() {
            return () -> 0;
        }
    }
}
