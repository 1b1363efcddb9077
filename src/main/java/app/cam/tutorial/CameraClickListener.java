/*
 * Routes clicks from two camera-screen controls to one fragment, with the branch picked by the
 * type passed at construction. Type 0 resets the layout unless the fragment's orientation is 2.
 * Any other type stores flash mode 2 in the fragment's preferences, refreshes the photo settings
 * button and rebinds the camera use cases.
 */
package app.cam.tutorial;

import android.content.SharedPreferences;
import android.view.View;

import com.dratara.survey.cam.fragments.CameraFragment;

import runtime.Intrinsics;

public final class CameraClickListener implements View.OnClickListener {
    public final CameraFragment fragment;
    public final int type;

    public CameraClickListener(CameraFragment cameraFragment, int type) {
        this.type = type;
        this.fragment = cameraFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    int captureDelay = CameraFragment.CAPTURE_DELAY;
                    CameraFragment cameraFragment = this.fragment;
                    Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                    // An orientation of 2 leaves the layout as it is; every other value triggers
                    // resetLayout.
                    if (cameraFragment.orientation != 2) {
                        cameraFragment.resetLayout();
                    }
                    return;
                }
            default:
                {
                    int captureDelay = CameraFragment.CAPTURE_DELAY;
                    CameraFragment cameraFragment = this.fragment;
                    Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                    SharedPreferences sharedPreferences = cameraFragment.prefs;
                    if (sharedPreferences != null) {
                        // apply() updates the in-memory preferences at once and writes to disk
                        // later, so the calls that follow see flash_mode 2 if they read it.
                        sharedPreferences.edit().putInt("flash_mode", 2).apply();
                        cameraFragment.resetPhotoSettingsButton();
                        cameraFragment.bindCameraUseCases2();
                    } else {
                        // A null prefs means the fragment's preferences were never set; the throw
                        // null after this call ends the method on that path.
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    return;
                }
        }
    }
}
