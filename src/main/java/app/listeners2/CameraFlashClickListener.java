package app.listeners2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;
import i4.f_2;

/**
 * Kind 0 restores the gallery button and the preview; other kinds switch the flash to mode 0.
 */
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
        f_2.g(camera, "this$0");
        View controls = camera.controls;
        if (controls == null) {
          f_2.s("controls");
          throw null;
        }
        ((ImageButton) controls.findViewById(R.id.camera_gallery_button)).setVisibility(0);
        controls = camera.controls;
        if (controls == null) {
          f_2.s("controls");
          throw null;
        }
        ((ImageButton) controls.findViewById(R.id.camera_gallery_button)).startAnimation(camera.getFadeInAnim());
        camera.refreshControls();
        camera.showCameraPreview();
        break;
      }
      default: {
        f_2.g(camera, "this$0");
        SharedPreferences prefs = camera.prefs;
        if (prefs == null) {
          f_2.s("prefs");
          throw null;
        }
        // Written before rebinding. apply() updates the in-memory value at once, so any read of
        // flash_mode during rebinding already sees 0.
        prefs.edit().putInt("flash_mode", 0).apply();
        camera.hidePhotoSettings();
        camera.bindCameraUseCases();
        break;
      }
    }
  }
}
