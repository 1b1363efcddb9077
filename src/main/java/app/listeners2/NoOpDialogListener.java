/*
 * Does nothing on a dialog button click and is shared as one INSTANCE, built in the static
 * initializer, so callers need no new object for each dialog.
 */
package app.listeners2;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
  public static final app.listeners2.NoOpDialogListener INSTANCE;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Nothing to do; the dialog is simply dismissed.
  }

  static {
    app.listeners2.NoOpDialogListener instance = new app.listeners2.NoOpDialogListener();
    INSTANCE = instance;
  }
}
