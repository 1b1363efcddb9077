/*
 * Supplies two shared dialog button listeners that take no action, one for the camera screen and
 * one for the settings screen, so dialogs can simply close. The type field only chooses which
 * fragment class's static field is read; neither case does anything else.
 */
package app.cam.tutorial;

import android.content.DialogInterface;

import com.dratara.survey.cam.fragments.CameraFragment;
import com.dratara.survey.cam.fragments.SettingsFragment;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener CAMERA_NOOP;
    public static final NoOpDialogListener SETTINGS_NOOP;
    public final int type;

    public NoOpDialogListener(int type) {
        this.type = type;
    }

    static {
        // These shared instances are created once in the static initializer and reused, as
        // RatingDialogListener does for its relocation notice.
        CAMERA_NOOP = new NoOpDialogListener(0);
        SETTINGS_NOOP = new NoOpDialogListener(1);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                {
                    int captureDelay = CameraFragment.CAPTURE_DELAY;
                    return;
                }
            default:
                {
                    int initTrigger = SettingsFragment.INIT_TRIGGER;
                    return;
                }
        }
    }
}
