/*
 * Handles two clicks on the settings screen, chosen by kind. Kind 0 moves from the settings
 * destination to advanced settings in the navigation graph hosted at settings_fragment_view. Any
 * other kind asks for confirmation to remove the logo; a DialogClickListener of kind 1 receives
 * the answer.
 */
package app.listeners2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;

import app.gallery.preview.DialogClickListener;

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
        FragmentActivity activity = settings.requireActivity();
        // getCurrentDestination can be null before a graph is set. The destination check also
        // guards against a second quick tap after navigation has left settingsFragment, where
        // NavController.navigate would throw because the action is not defined from the new
        // destination.
        NavDestination destination = Navigation.findNavController(activity, R.id.settings_fragment_view).getCurrentDestination();
        // Only navigate while the settings screen is the current destination
        boolean onSettings = destination != null && destination.getId() == R.id.settingsFragment;

        if (onSettings) {
          FragmentActivity current = settings.requireActivity();
          Navigation.findNavController(current, R.id.settings_fragment_view)
              .navigate(new ActionOnlyNavDirections(R.id.action_settings_to_advanced_settings));
        }
        break;
      }
      default: {
        SettingsFragment settings = fragment;
        // DialogClickListener with kind 1 handles the answer; this listener only shows the
        // dialog.
        settings.showConfirmDialog(R.string.remove_logo, new DialogClickListener(settings, 1));
        break;
      }
    }
  }
}
