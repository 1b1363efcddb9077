/*
 * Sets up camera2 reprocessing for a capture session. configure() creates an input image reader in
 * YUV or private format, adds its surface as a session output, records completed total capture
 * results, and, once the session is configured, opens an image writer on the session's input
 * surface. queueImage() then feeds images back through that writer, and dequeueImage() hands out
 * images held in the pending queue. Setting the closing flag through setClosing() turns
 * configure() into a no-op. Each configure() call first discards queued images and results and
 * releases the previous surface and writer.
 */
package app.camera;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageWriter;
import android.os.Build;
import android.util.Size;
import android.view.Surface;

import capture.CaptureInfo;
import capture.CaptureListener;
import capture.DeferredSurface;
import capture.FixedSurface;
import capture.SessionSettings;
import common.Utils;
import compat.CharacteristicsCompat;
import concurrent.ObservableFuture;
import imaging.FrameImage;
import imaging.SafeImageReader;
import threads.ExecutorsUtil;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Queue;

public final class ImageReprocessor implements
        ReprocessingControl {
    public SafeImageReader imageReader;
    public DeferredSurface processor;

    public final Queue<FrameImage> pendingImages =
            new LinkedList<>();
    public final Queue<TotalCaptureResult> pendingResults =
            new LinkedList<>();
    public ImageWriter imageWriter;
    /**
     * While true, configure() returns at once and leaves the existing reader, surface and writer
     * untouched.
     */
    public boolean closing = false;

    public boolean useYuv = false;
    public boolean useJpeg = false;

    public ImageReprocessor(CharacteristicsCompat cameraCharacteristicsCompat) {
            // Capability codes 7 and 4 set the two flags. When both are present, the YUV format is
            // preferred over the private one.
            useYuv = Capabilities.has(cameraCharacteristicsCompat, 7);
            useJpeg = Capabilities.has(cameraCharacteristicsCompat, 4);
    }

    @Override
    public void configure(Size inputSize, SessionSettings.Builder outputConfigBuilder) {
        if (closing) {
            return;
        }
        if (!useYuv && !useJpeg) {
            // Nothing to set up when no reprocessable input format is supported.
            return;
        }

        // Each pending image is closed, not just taken off the queue.
        while (!pendingImages.isEmpty()) {
            FrameImage image = pendingImages.remove();
            image.close();
        }

        pendingResults.clear();

        // Release the previous input surface before setting up a new one.
        if (processor != null) {
            SafeImageReader lastImageReader = imageReader;
            if (lastImageReader != null) {
                // A listener holding the old reader is attached to the old surface's termination
                // future before release, so it runs once that surface has terminated.
                processor.terminationFuture().addListener(
                        new androidx.activity.e_2(lastImageReader, 3), ExecutorsUtil.directExecutor());
            }
            processor.release();
        }

        if (imageWriter != null) {
            imageWriter.close();
            imageWriter = null;
        }

        // Set up the input reader in the supported reprocessing format
        int inputFormat = useYuv ? ImageFormat.YUV_420_888 : ImageFormat.PRIVATE;
        // The reader's size follows inputSize, and its listener runs on the I/O executor rather
        // than on the calling thread.
        imageReader =
                new SafeImageReader(Utils.newImageReader(
                        inputSize.getWidth(), inputSize.getHeight(), inputFormat, 2));
        imageReader.setListener(new ReaderCallback(this, 0), ExecutorsUtil.ioExecutor());

        processor = new FixedSurface(
                imageReader.getSurface(),
                new Size(imageReader.getWidth(), imageReader.getHeight()),
                inputFormat);
        SafeImageReader cachedImageReader = imageReader;
        ObservableFuture<Void> terminationFuture = processor.terminationFuture();
        Objects.requireNonNull(cachedImageReader);
        // The new reader is tied to its surface's lifetime the same way: through a termination
        // listener run on the direct executor.
        terminationFuture.addListener(new CloseTask(cachedImageReader, 0), ExecutorsUtil.directExecutor());

        // Configure the output config
        outputConfigBuilder.addSurface(processor);
        outputConfigBuilder.addCaptureListener(new CaptureListener() {
            @Override
            public void onCaptureCompleted(CaptureInfo result) {
                CaptureResult captureResultObject =  result.captureResult();
                // Only TotalCaptureResult values are kept, since camera2 reprocess requests are
                // built from a total result. Partial or missing results are dropped.
                if (captureResultObject != null && captureResultObject instanceof TotalCaptureResult) {
                        pendingResults.add((TotalCaptureResult) captureResultObject);
                }
            }
        });

        outputConfigBuilder.addStateCallback(new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession session) {
                // getInputSurface() returns null when the session was not created as
                // reprocessable. In that case no writer is made, and queueImage() keeps returning
                // false.
                Surface surface = session.getInputSurface();
                if (surface != null) {
                            if (Build.VERSION.SDK_INT < 23) {
                                throw new RuntimeException(
                                        "Unable to call newInstance(Surface, int) on API "
                                                + Build.VERSION.SDK_INT
                                                + ". Version 23 or higher required.");
                            }

                            // The writer holds at most one input image at a time.
                            imageWriter = ImageWriter.newInstance(
                                    surface, /*maxImages*/ 1);
                }
            }
            @Override
            public void onConfigureFailed(CameraCaptureSession session) { }});

            // The input configuration copies the reader's width, height and format, so reprocess
            // inputs match what the reader produces.
            outputConfigBuilder.inputConfiguration = new android.hardware.camera2.params.InputConfiguration(imageReader.getWidth(),
                    imageReader.getHeight(),
                    imageReader.getFormat());
    }


    @Override
    public boolean queueImage(FrameImage image) {
        Image img = image.image();
        if (Build.VERSION.SDK_INT >= 23) {
            // Returns false without queueing while no session has supplied an input surface or the
            // frame has no underlying image. It also returns false below API 23.
            if (imageWriter == null || img == null) {
                return false;
            }

            if (Build.VERSION.SDK_INT < 23) {
                throw new RuntimeException(
                        "Unable to call queueInputImage() on API "
                                + Build.VERSION.SDK_INT
                                + ". Version 23 or higher required.");
            }

            imageWriter.queueInputImage(img);
            return true;
        }
        return false;
    }


    @Override
    public void setClosing(boolean isClosing) {
        closing = isClosing;
    }


    @Override
    public FrameImage  dequeueImage() {
            FrameImage image = null;
            try {
                // An empty queue yields null instead of an exception.
                image = pendingImages.remove();
            } catch (NoSuchElementException e) { }
        return image;
    }
}
