/*
 * Holds the DialogContext that LayoutInflaterProvider returns for provider id 0.
 */
package app.inject;

import ui.DialogContext;

public class DialogContextHolder {
  public final DialogContext dialogContext;

  public DialogContextHolder(DialogContext dialogContext) {
    this.dialogContext = dialogContext;
  }
}
