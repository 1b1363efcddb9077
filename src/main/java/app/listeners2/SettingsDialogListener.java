package app.listeners2;

import android.content.DialogInterface;

/**
 * Has an empty onClick and is shared through one INSTANCE made in the static initializer, so every
 * dialog that needs a do-nothing button can pass the same object.
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {
  public static final app.listeners2.SettingsDialogListener INSTANCE;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Nothing to do; the dialog is simply dismissed.
  }

  static {
    app.listeners2.SettingsDialogListener instance = new app.listeners2.SettingsDialogListener();
    INSTANCE = instance;
  }
}
