package app.cam.tutorial;

import android.content.DialogInterface;

/**
 * Dialog button listener for {@code SettingsFragment} that does nothing.
 */
public final class NoOpSettingsDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpSettingsDialogListener INSTANCE = new NoOpSettingsDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
