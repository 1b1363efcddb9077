/*
 * Handles two camera-screen clicks on a CameraFragment, chosen by kind. Kind 0 makes the gallery
 * button visible, fades it in, refreshes the controls and shows the camera preview. Any other kind
 * stores flash mode 0, closes the photo settings panel and then rebinds the camera use cases.
 */
package app.listeners2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import kotlin.jvm.internal.Intrinsics;

public final class CameraFlashClickListener implements View.OnClickListener {
  public final int kind;

  public final CameraFragment fragment;

  public CameraFlashClickListener(
      CameraFragment fragment,
      int kind) {
    super();
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    CameraFragment camera = fragment;

    switch (kind) {
      case 0: {
        Intrinsics.checkNotNullParameter(camera, "this$0");
        View controls = camera.controls;
        if (controls == null) {
          Intrinsics.throwUninitializedPropertyAccessException("controls");
          throw null;
        }
        ((ImageButton) controls.findViewById(R.id.camera_gallery_button)).setVisibility(0);
        controls = camera.controls;
        if (controls == null) {
          Intrinsics.throwUninitializedPropertyAccessException("controls");
          throw null;
        }
        ((ImageButton) controls.findViewById(R.id.camera_gallery_button)).startAnimation(camera.getFadeInAnimation());
        camera.refreshControls();
        camera.showCameraPreview();
        break;
      }
      default: {
        Intrinsics.checkNotNullParameter(camera, "this$0");
        SharedPreferences prefs = camera.prefs;
        if (prefs == null) {
          Intrinsics.throwUninitializedPropertyAccessException("prefs");
          throw null;
        }
        // Mode 0 is the value the photo settings panel highlights as auto flash. apply updates the
        // in-memory preferences at once and writes to disk in the background, and it runs before
        // bindUseCases is called.
        prefs.edit().putInt("flash_mode", 0).apply();
        camera.hidePhotoSettings();
        camera.bindUseCases();
        break;
      }
    }
  }
}
