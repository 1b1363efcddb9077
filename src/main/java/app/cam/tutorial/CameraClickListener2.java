/*
 * Dispatches clicks from CameraFragment views to one of three actions chosen by the mode fixed at
 * construction: 0 saves project info and passes the host activity to AppState.scope, 1 forwards
 * the click to the company label, and any other value resets the stored flash mode and rebinds the
 * camera. The fragment's prefs and container fields must be set before a click, because the
 * branches that read them throw UninitializedPropertyAccessException when they are null.
 */
package app.cam.tutorial;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.gallery.preview.AppState;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import v0.Intrinsics;

/**
 * Click listeners of {@code CameraFragment}, selected by mode.
 */
public final class CameraClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; only 0 and 1 are special, and every other value takes the
     * flash-reset path.
     */
    public final int mode;
    public final CameraFragment cameraFragment;

    public CameraClickListener2(CameraFragment cameraFragment, int mode) {
        this.mode = mode;
        this.cameraFragment = cameraFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                int captureDelay = CameraFragment.CAPTURE_DELAY;
                // Throws at once if the listener was built with a null fragment.
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                cameraFragment.removeProjectInterface();
                cameraFragment.saveProjectInfo();
                // requireContext throws on a detached fragment, so the activity step is skipped
                // then; the context is cast to FragmentActivity, so the host must be one.
                if (cameraFragment.isAdded()) {
                    AppState.scope.runWithActivity((FragmentActivity) cameraFragment.requireContext());
                }
                return;
            case 1:
                captureDelay = CameraFragment.CAPTURE_DELAY;
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                ViewGroup viewGroup = cameraFragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                ((TextView) viewGroup.findViewById(R.id.interface_company_text)).performClick();
                return;
            default:
                captureDelay = CameraFragment.CAPTURE_DELAY;
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                SharedPreferences prefs = cameraFragment.prefs;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Writes 0 under flash_mode with an asynchronous apply, then resets the settings
                // button and rebinds the camera use cases, in that order.
                prefs.edit().putInt("flash_mode", 0).apply();
                cameraFragment.resetPhotoSettingsButton();
                cameraFragment.bindCameraUseCases2();
                return;
        }
    }
}
