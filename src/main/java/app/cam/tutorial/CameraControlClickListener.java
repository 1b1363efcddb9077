/*
 * One click handler whose behaviour is chosen by the kind number given at construction. Kinds 0
 * and 1 act on a camera fragment. Kind 0 shows the gallery button with a fade-in and restores the
 * controls and the preview. Kind 1 sets a pending rotation and resets the photo settings button.
 * Any other kind treats its fragment as a settings fragment and moves to the advanced settings
 * screen.
 */
package app.cam.tutorial;

import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;
import com.dratara.survey.cam.fragments.SettingsFragment;

import f2.ActionOnlyNavDirections;
import f2.NavDestination;
import f2.Navigation;
import v0.Intrinsics;

public final class CameraControlClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Held as Object and cast in onClick by kind, so kinds 0 and 1 need a CameraFragment and every
     * other kind needs a SettingsFragment. A mismatch fails with ClassCastException at click time,
     * not at construction.
     */
    public final Object target;

    public CameraControlClickListener(Fragment fragment, int i) {
        this.kind = i;
        this.target = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        int i2 = 0;
        if (i == 0) {
            CameraFragment cameraFragment = (CameraFragment) this.target;
            int i3 = CameraFragment.CAPTURE_DELAY;
            Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
            View view2 = cameraFragment.controlsView;
            // A missing controls view ends in a thrown exception, and the throw null after the
            // helper makes sure the branch cannot fall through.
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("controls");
                throw null;
            }
            ((ImageButton) view2.findViewById(R.id.camera_gallery_button)).setVisibility(0);
            View view3 = cameraFragment.controlsView;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("controls");
                throw null;
            }
            ((ImageButton) view3.findViewById(R.id.camera_gallery_button)).startAnimation(cameraFragment.getFadeInAnim());
            cameraFragment.enableControls();
            cameraFragment.showCameraPreview();
        } else if (i == 1) {
            CameraFragment cameraFragment2 = (CameraFragment) this.target;
            int i4 = CameraFragment.CAPTURE_DELAY;
            Intrinsics.checkNotNullParameter(cameraFragment2, "this$0");
            cameraFragment2.pendingRotation = 10;
            cameraFragment2.resetPhotoSettingsButton();
        } else {
            SettingsFragment settingsFragment = (SettingsFragment) this.target;
            int i6 = SettingsFragment.DEFAULT_INDEX;
            Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
            FragmentActivity requireActivity = settingsFragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            NavDestination destination = Navigation.findNavController(requireActivity, R.id.settings_fragment_view).getCurrentDestination();
            // Navigation runs only while the current destination is the settings screen itself. A
            // null destination, or a second tap after the screen has been left, does nothing.
            if (destination != null && destination.id == R.id.settingsFragment) {
                i2 = 1;
            }
            if (i2 != 0) {
                FragmentActivity requireActivity2 = settingsFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
                Navigation.findNavController(requireActivity2, R.id.settings_fragment_view).navigate(new ActionOnlyNavDirections(R.id.action_settings_to_advanced_settings));
            }
        }
    }
}
