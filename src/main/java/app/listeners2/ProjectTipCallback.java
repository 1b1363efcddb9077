package app.listeners2;

import android.app.Activity;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import ne.c_2;
import ne.e_2;

public final class ProjectTipCallback implements c_2 {
    public final CameraFragment fragment;
    public final int width;
    public final int padding;

    public ProjectTipCallback(CameraFragment fragment, int width, int padding) {
        this.fragment = fragment;
        this.width = width;
        this.padding = padding;
    }

    @Override
    public void b(String variationName) {
        // Shows the last tip of the introduction
        Activity activity = (Activity) fragment.requireContext();
        int x = width / 2;
        // Padding serves as the y coordinate, with the tip centred horizontally.
        int y = padding;
        // The cast happens before doubling: at 3x density 48dp is 144px, giving 288.
        int size = (int) fragment.getResources().getDimension(R.dimen.forty_eight_dp) * 2;
        String text = fragment.requireContext().getResources().getString(R.string.introduction_project_text);
        // FinalTipCallback does nothing, so no tip follows this one.
        FinalTipCallback next = new FinalTipCallback();
        new e_2(activity, null, null, text, null, -1, 0, -1, -1, 1.0, 0, 0, 0, 0, null, null, null, null, true,
                false, false, 1, next, 0, x, y, size, 0, 0, true, 20, 1, 0L, null).d();
    }

    @Override
    public void a(String variationName) {}
}
