/*
 * Serves two unrelated screens, with owner cast according to kind. Kind 0 expects an InfoFragment
 * and opens the open-source licenses activity, passing a localized title as the "title" extra. Any
 * other kind expects a PermissionsActivity; when requestMissingPermissions returns true, it opens
 * MainActivity and finishes itself.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.dratara.survey.cam.MainActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.InfoFragment;
import com.dratara.survey.cam.permissions.PermissionsActivity;
import i4.f_2;

public final class InfoPermissionClickListener implements View.OnClickListener {
  public final int kind;

  /**
   * Typed as Object because the two kinds need different owners; pairing an owner with the wrong
   * kind fails with a ClassCastException at the cast in onClick.
   */
  public final Object owner;

  public InfoPermissionClickListener(
      Object owner,
      int kind) {
    super();
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
        Fragment fragment = (InfoFragment) owner;
        f_2.g(fragment, "this$0");
        Intent intent = new Intent(fragment.requireContext(), OssLicensesMenuActivity.class);
        String title = fragment.getString(R.string.third_party_licenses);
        f_2.f(title, "getString(R.string.third_party_licenses)");
        intent.putExtra("title", title);
        fragment.startActivity(intent);
        break;
      }
      default: {
        PermissionsActivity activity = (PermissionsActivity) owner;
        f_2.g(activity, "this$0");
        if (activity.requestMissingPermissions()) {
          Intent intent = new Intent(activity, MainActivity.class);
          activity.startActivity(intent);
          // Finishing removes the permissions screen from the back stack, so pressing back in
          // MainActivity does not return to it.
          activity.finish();
        }
        break;
      }
    }
  }
}
