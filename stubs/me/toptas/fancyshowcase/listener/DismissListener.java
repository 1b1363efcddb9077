// Stand-in for FancyShowCaseView (com.github.faruktoptas:FancyShowCaseView, served only by JitPack,
// which no registry here serves): the listener of a tip's end.
package me.toptas.fancyshowcase.listener;

public interface DismissListener {
    /** The user dismissed the tip (a touch, with closeOnTouch). */
    void onDismiss(String id);

    /** The tip was skipped without being shown. */
    void onSkipped(String id);
}
