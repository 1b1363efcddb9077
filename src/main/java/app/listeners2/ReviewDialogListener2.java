package app.listeners2;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;
import i4.f_2;

public final class ReviewDialogListener2 implements DialogInterface.OnClickListener {
  public final CameraFragment fragment;

  public ReviewDialogListener2(CameraFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    CameraFragment camera = fragment;
    f_2.g(camera, "this$0");
    // -2 is DialogInterface.BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE; the neutral button (-3)
    // matches neither and has no effect.
    if (which != -2) {
      if (which == -1) {
        SharedPreferences prefs = camera.prefs;
        if (prefs == null) {
          f_2.s("prefs");
          throw null;
        }
        android.support.v4.media.a_2.l(prefs, "showFirstReview", false);
        prefs = camera.prefs;
        if (prefs == null) {
          f_2.s("prefs");
          throw null;
        }
        android.support.v4.media.a_2.l(prefs, "appWasRatedOnGooglePlay", true);
        try {
          camera.requireContext()
              .startActivity(new Intent("android.intent.action.VIEW",
                  Uri.parse("market://details?id=com.dratara.survey.cam")));
        } catch (Exception e) {
          Toast.makeText(camera.requireContext(), R.string.play_store_failed, 0).show();
        }
      }
    } else {
      SharedPreferences prefs = camera.prefs;
      if (prefs == null) {
        f_2.s("prefs");
        throw null;
      }
      android.support.v4.media.a_2.l(prefs, "showFirstReview", false);
    }
  }
}
