/*
 * Shows the notes tip when the first introduction tip is dismissed, and passes the geometry it was
 * built with on to the next callback. Skipping the first tip stops the chain here, because
 * onSkipped does nothing.
 */
package app.listeners2;

import android.app.Activity;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

import me.toptas.fancyshowcase.listener.DismissListener;
import me.toptas.fancyshowcase.FancyShowCaseView;

/**
 * First link of a chain: each onDismiss shows the next tip with the next callback, through settings and project
 * tips to FinalTipCallback.
 */
public final class IntroTipCallback implements DismissListener {
    public final CameraFragment fragment;
    public final int width;
    public final int top;
    /**
     * height and padding are not used here; they are only forwarded to SettingsTipCallback, which
     * forwards padding again to ProjectTipCallback.
     */
    public final int height;
    public final int padding;

    public IntroTipCallback(CameraFragment fragment, int width, int top, int height, int padding) {
        this.fragment = fragment;
        this.width = width;
        this.top = top;
        this.height = height;
        this.padding = padding;
    }

    @Override
    public void onDismiss(String variationName) {
        // Shows the notes tip, followed by the settings tip
        Activity activity = (Activity) fragment.requireContext();
        // Each dimension is cast to int separately, so fractions are dropped; if they resolve to
        // 30 and 70 px, width 1080 gives 540 + 30 + 70 = 640.
        int x = width / 2 + (int) fragment.getResources().getDimension(R.dimen.fifteen_dp)
                + (int) fragment.getResources().getDimension(R.dimen.thirty_five_dp);
        // The circle's y is the top value given to the constructor, unchanged.
        int y = top;
        int size = (int) fragment.getResources().getDimension(R.dimen.forty_eight_dp);
        String text = fragment.requireContext().getResources().getString(R.string.introduction_notes_text);
        // A fresh next callback is built on each dismissal, and only its onDismiss starts the tip
        // after this one.
        SettingsTipCallback next = new SettingsTipCallback(fragment, width, height, padding);
        new FancyShowCaseView.Builder(activity).title(text).focusCircleAtPosition(x, y, size)
                .closeOnTouch(true).dismissListener(next).build().show();
    }

    @Override
    public void onSkipped(String variationName) {}
}
