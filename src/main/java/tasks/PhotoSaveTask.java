package tasks;

import android.app.Activity;

import core.AppState;

/**
 * The work after a photo is saved, which ImageWatermarker.drawWatermark starts on a thread of its
 * own (kind 7). When another app asked for the photo (ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT), the
 * stamped photo is now in that app's uri: it gets RESULT_OK and the camera closes.
 */
public final class PhotoSaveTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public PhotoSaveTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        if (AppState.isImageCaptureRequest && argument instanceof Activity) {
            Activity activity = (Activity) argument;
            activity.runOnUiThread(() -> {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            });
        }
    }
}
