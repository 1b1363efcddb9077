/*
 * Opens the settings screen from the camera view. If the photo settings panel is visible at the
 * time, the fragment resets that button first, and only then does SettingsActivity start.
 */
package app.cam.tutorial;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.SettingsActivity;
import com.dratara.survey.cam.fragments.CameraFragment;

import v0.Intrinsics;

public final class PhotoSettingsClickListener implements View.OnClickListener {
    public final CameraFragment fragment;

    public PhotoSettingsClickListener(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CameraFragment cameraFragment = this.fragment;
        int i = CameraFragment.CAPTURE_DELAY;
        Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
        View view2 = cameraFragment.controlsView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
        } else if (((LinearLayout) view2.findViewById(R.id.photo_settings_layout)).getVisibility() == 0) {
            cameraFragment.resetPhotoSettingsButton();
        }
        // The intent uses requireContext, which throws if the fragment is not attached when the
        // click arrives.
        cameraFragment.startActivity(new Intent(cameraFragment.requireContext(), SettingsActivity.class));
    }
}
