/*
 * Shows the settings tip when the notes tip is dismissed, then chains to ProjectTipCallback. The
 * circle sits at y equal to height, inset from the right edge.
 */
package app.listeners2;

import android.app.Activity;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

import me.toptas.fancyshowcase.listener.DismissListener;
import me.toptas.fancyshowcase.FancyShowCaseView;

public final class SettingsTipCallback implements DismissListener {
    public final CameraFragment fragment;
    public final int width;
    public final int height;
    /**
     * Unused here; ProjectTipCallback receives it and uses it as its tip's y.
     */
    public final int padding;

    public SettingsTipCallback(CameraFragment fragment, int width, int height, int padding) {
        this.fragment = fragment;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    @Override
    public void onDismiss(String variationName) {
        // Shows the settings tip, followed by the project tip
        Activity activity = (Activity) fragment.requireContext();
        // Inset from the right edge by the thirty_seven_half_dp dimension, truncated to int; 1080
        // minus 75.0 px gives 1005.
        int x = width - (int) fragment.getResources().getDimension(R.dimen.thirty_seven_half_dp);
        int y = height;
        int size = (int) fragment.getResources().getDimension(R.dimen.forty_eight_dp);
        String text = fragment.requireContext().getResources().getString(R.string.introduction_settings_text);
        // height goes no further down the chain; only width and padding are passed on.
        ProjectTipCallback next = new ProjectTipCallback(fragment, width, padding);
        new FancyShowCaseView.Builder(activity).title(text).focusCircleAtPosition(x, y, size)
                .closeOnTouch(true).dismissListener(next).build().show();
    }

    @Override
    public void onSkipped(String variationName) {}
}
