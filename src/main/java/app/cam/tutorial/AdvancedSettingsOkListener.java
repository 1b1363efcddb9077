package app.cam.tutorial;

import android.content.DialogInterface;

public final class AdvancedSettingsOkListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance is enough, since the listener holds no state.
     */
    public static final AdvancedSettingsOkListener INSTANCE = new AdvancedSettingsOkListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog closes by itself; nothing else happens here
    }
}
