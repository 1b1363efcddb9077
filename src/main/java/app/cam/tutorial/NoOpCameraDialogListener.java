/*
 * Its click handler has no effect, so INSTANCE can be passed wherever a CameraFragment dialog
 * button should take no action.
 */
package app.cam.tutorial;

import android.content.DialogInterface;

import com.dratara.survey.cam.fragments.CameraFragment;

/**
 * Dialog button listener for {@code CameraFragment} that does nothing.
 */
public final class NoOpCameraDialogListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance is enough because the class holds no state.
     */
    public static final NoOpCameraDialogListener INSTANCE = new NoOpCameraDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int captureDelay = CameraFragment.CAPTURE_DELAY;
    }
}
