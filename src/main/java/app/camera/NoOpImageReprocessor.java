/*
 * Does-nothing reprocessing control: configure() and setClosing() have no effect, queueImage()
 * always returns false so no image is accepted, and dequeueImage() always returns null.
 */
package app.camera;

import android.util.Size;

import capture.SessionSettings;
import imaging.FrameImage;

public class NoOpImageReprocessor implements ReprocessingControl {
    @Override
    public void configure(Size inputSize, SessionSettings.Builder outputConfigBuilder) {}

    @Override
    public void setClosing(boolean isClosing) {}

    @Override
    public boolean queueImage(FrameImage image) {
        return false;
    }

    @Override
    public FrameImage dequeueImage() {
        return null;
    }
}
