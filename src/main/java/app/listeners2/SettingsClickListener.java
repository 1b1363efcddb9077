package app.listeners2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.SettingsFragment;
import f2.a_2;
import f2.p_2;
import f2.z_2;
import i4.f_2;

/**
 * Kind 0 opens the advanced settings; other kinds ask whether to remove the logo.
 */
public final class SettingsClickListener implements View.OnClickListener {
  public final int kind;

  public final SettingsFragment fragment;

  public SettingsClickListener(
      SettingsFragment fragment,
      int kind) {
    super();
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
        Fragment settings = fragment;
        f_2.g(settings, "this$0");
        FragmentActivity activity = settings.requireActivity();
        f_2.f(activity, "requireActivity()");
        p_2 destination = z_2.a(activity, R.id.settings_fragment_view).f();
        // Only navigate while the settings screen is the current destination
        boolean onSettings = destination != null && destination.y == R.id.settingsFragment;

        // After navigating, the destination is different, so a quick second tap does nothing
        // instead of repeating the action.
        if (onSettings) {
          FragmentActivity current = settings.requireActivity();
          f_2.f(current, "requireActivity()");
          z_2.a(current, R.id.settings_fragment_view)
              .k(new a_2(R.id.action_settings_to_advanced_settings));
        }
        break;
      }
      default: {
        SettingsFragment settings = fragment;
        f_2.g(settings, "this$0");
        // ConfirmDialogListener with kind 1 handles the answer; this listener only shows the
        // dialog.
        settings.showYesNoDialog(R.string.remove_logo, new ConfirmDialogListener(settings, 1));
        break;
      }
    }
  }
}
