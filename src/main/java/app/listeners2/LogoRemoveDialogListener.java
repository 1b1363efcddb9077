/*
 * Handles the answer to the remove-logo dialog for a CameraFragment. Only the positive button (-1,
 * DialogInterface.BUTTON_POSITIVE) does anything. It clears the saved logo path and resets the
 * logo area to its add-logo state. It then shows a toast if the photo logo preference was on,
 * turns that preference off and replaces the logo held in AppState.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import core.AppState;
import kotlin.jvm.internal.Intrinsics;

public final class LogoRemoveDialogListener implements DialogInterface.OnClickListener {
  public LogoRemoveDialogListener(CameraFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    CameraFragment camera = fragment;
    Intrinsics.checkNotNullParameter(camera, "this$0");
    // Negative, neutral and list-item clicks fall through with no effect.
    if (which == -1) {
      SharedPreferences prefs = camera.prefs;
      if (prefs == null) {
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
      }
      prefs.edit().putString("logoPath", "").apply();
      camera.resetLogoLayout();
      ViewGroup container = camera.container;
      if (container == null) {
        Intrinsics.throwUninitializedPropertyAccessException("container");
        throw null;
      }
      ((TextView) container.findViewById(R.id.interface_logo_touch_add_logo)).setVisibility(0);
      container = camera.container;
      if (container == null) {
        Intrinsics.throwUninitializedPropertyAccessException("container");
        throw null;
      }
      ((ImageButton) container.findViewById(R.id.interface_edit_logo_btn)).setVisibility(8);
      prefs = camera.prefs;
      if (prefs == null) {
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
      }
      // The old value is read before it is overwritten below, so the toast appears only when the
      // photo logo preference had been on.
      if (prefs.getBoolean("photoLogoPref", false)) {
        Toast.makeText(camera.requireContext(), R.string.logo_disabled, 0).show();
      }

      prefs = camera.prefs;
      if (prefs == null) {
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
      }
      prefs.edit().putBoolean("photoLogoPref", false).apply();
      // Called last, after the path and preference are reset; its result replaces
      // AppState.logoForPhoto.
      AppState.logoForPhoto = camera.loadLogo();
    }
  }

  public final CameraFragment fragment;
}
