/*
 * Handles a preference click by opening privacy settings through the navigation controller of the
 * settings view. It navigates only when the current destination is the advanced settings screen,
 * so a click that arrives after navigation has moved elsewhere does nothing.
 */
package app.camera;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.preference.Preference;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.AdvancedSettingsFragment;

/**
 * kind picks the runAction branch only (RequestHandler.library.java). onPreferenceClick ignores
 * kind and casts target directly.
 */
public final class RequestHandler
        implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object target;

    public RequestHandler(Object object, int object2) {
        this.kind = object2;
        this.target = object;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Fragment fragment = (AdvancedSettingsFragment)target;
        FragmentActivity activity = fragment.requireActivity();
        NavDestination currentDest = Navigation.findNavController(activity, R.id.settings_fragment_view).getCurrentDestination();
        int n = 0;
        // n becomes 1 only when a current destination exists and carries the advanced settings id.
        // A null destination counts as being elsewhere.
        n = (currentDest == null || currentDest.getId() != R.id.advancedSettingsFragment ? 0 : 1);
        if (n != 0) {
            Navigation.findNavController(fragment.requireActivity(), R.id.settings_fragment_view)
                    .navigate(new ActionOnlyNavDirections(R.id.action_advanced_settings_to_privacy_settings));
        }
        // The click is reported as handled even when no navigation took place.
        return true;
    }
}
