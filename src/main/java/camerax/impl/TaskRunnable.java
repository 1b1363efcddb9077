/*
 * Runs one of several deferred camera-related actions selected by an integer kind, casting the two
 * stored operands to the types that kind expects. Kind 0 forwards a capture failure to a callback,
 * and 1 reports a device disconnect to a state listener's callback. Kind 2 tells a listener that
 * an image is ready on a reader, 3 closes a YUV-to-JPEG processor and its pipeline's reader, and 4
 * delivers an event to the listener held as a map entry's key.
 */
package camerax.impl;

import android.hardware.camera2.CameraDevice;
import android.os.Build;

import androidx.emoji2.text.k_2;

import capture.CameraCaptureCallback;
import capture.ImageReaderProxy;
import core.ImageCaptureUseCase;
import core.ImageReaderWrapper;
import core.Logger;
import core.ProcessorPipeline;
import device.CameraDeviceCallbacks;
import events.Event;
import events.Listener;
import imaging.YuvToJpegProcessor;
import messaging.ListenerManager;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;

public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CameraCaptureCallback) this.first).onCaptureFailed((k_2) this.second);
                return;
            case 1:
                CameraDeviceCallbacks.StateListener stateListener = (CameraDeviceCallbacks.StateListener) this.first;
                CameraDevice cameraDevice = (CameraDevice) this.second;
                stateListener.callback.onDisconnected(cameraDevice);
                return;
            case 2:
                ImageReaderWrapper reader = (ImageReaderWrapper) this.first;
                ImageReaderProxy.OnImageAvailableListener listener =
                        (ImageReaderProxy.OnImageAvailableListener) this.second;
                // A null reader fails here, before the listener is called.
                Objects.requireNonNull(reader);
                listener.onImageAvailable(reader);
                return;
            case 3:
                YuvToJpegProcessor yuvToJpegProcessor = (YuvToJpegProcessor) this.first;
                ProcessorPipeline dequeuedImageProxy = (ProcessorPipeline) this.second;
                ImageCaptureUseCase.Defaults defaults = ImageCaptureUseCase.DEFAULTS;
                // Below API level 26 this kind does nothing at all.
                if (Build.VERSION.SDK_INT >= 26) {
                    // The closed flag is read and set under the processor's lock, so only the
                    // first close request reaches the output. Later requests find the flag already
                    // set.
                    synchronized (yuvToJpegProcessor.lock) {
                        if (!yuvToJpegProcessor.closed) {
                            yuvToJpegProcessor.closed = true;
                            // While images are still being processed, or when no output exists,
                            // only the flag is set and the output stays open. Otherwise the output
                            // is closed immediately.
                            if (yuvToJpegProcessor.processingCount != 0 || yuvToJpegProcessor.output == null) {
                                Logger.debug("YuvToJpegProcessor", "close() called while processing. Will close after completion.");
                            } else {
                                Logger.debug("YuvToJpegProcessor", "No processing in progress. Closing immediately.");
                                yuvToJpegProcessor.output.close();
                            }
                        }
                    }
                    ImageReaderProxy imageReader = dequeuedImageProxy.imageReader;
                    // The reader's listener is cleared before the reader is closed, so no further
                    // image callbacks are routed to it.
                    if (imageReader != null) {
                        imageReader.clearListener();
                        dequeuedImageProxy.imageReader.close();
                    }
                }
                return;
            case 4:
                Map.Entry entry = (Map.Entry) this.first;
                Event cardBodyWithExtender = (Event) this.second;
                ((Listener) entry.getKey()).onEvent(cardBodyWithExtender);
                return;
            default:
                ListenerManager.ListenerHolder holder = (ListenerManager.ListenerHolder) this.first;
                BlockingQueue<Runnable> queue = ListenerManager.taskQueue;
                holder.getClass();
                throw null;
        }
    }
}
