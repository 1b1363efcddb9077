/*
 * Ends the introduction tip chain by ignoring both dismissal and skip, so no further tip is shown.
 */
package app.listeners2;

import me.toptas.fancyshowcase.listener.DismissListener;

public final class FinalTipCallback implements DismissListener {
    @Override
    public void onSkipped(String variationName) {}

    @Override
    public void onDismiss(String variationName) {}
}
