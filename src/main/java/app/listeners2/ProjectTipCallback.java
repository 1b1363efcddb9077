/*
 * Shows the project tip once the settings tip is dismissed, with the circle centred horizontally
 * at y equal to padding. It hands off to FinalTipCallback, so no tip follows this one.
 */
package app.listeners2;

import android.app.Activity;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

import me.toptas.fancyshowcase.listener.DismissListener;
import me.toptas.fancyshowcase.FancyShowCaseView;

public final class ProjectTipCallback implements DismissListener {
    public final CameraFragment fragment;
    public final int width;
    public final int padding;

    public ProjectTipCallback(CameraFragment fragment, int width, int padding) {
        this.fragment = fragment;
        this.width = width;
        this.padding = padding;
    }

    @Override
    public void onDismiss(String variationName) {
        // Shows the last tip of the introduction
        Activity activity = (Activity) fragment.requireContext();
        // x is the horizontal midpoint; a width of 1080 gives 540.
        int x = width / 2;
        int y = padding;
        // The cast binds before the doubling, so a dimension of 48.5 px gives 96, not 97.
        int size = (int) fragment.getResources().getDimension(R.dimen.forty_eight_dp) * 2;
        String text = fragment.requireContext().getResources().getString(R.string.introduction_project_text);
        FinalTipCallback next = new FinalTipCallback();
        new FancyShowCaseView.Builder(activity).title(text).focusCircleAtPosition(x, y, size)
                .closeOnTouch(true).dismissListener(next).build().show();
    }

    /**
     * Skipping this tip shows nothing further, the same as reaching the end.
     */
    @Override
    public void onSkipped(String variationName) {}
}
