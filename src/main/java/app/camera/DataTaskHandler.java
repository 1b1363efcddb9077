/*
 * Handles a preference click on the advanced settings screen by moving the settings navigation
 * host to the captions destination, but only while that host is showing the advanced settings
 * fragment. The target is always cast to AdvancedSettingsFragment, whatever kind holds.
 */
package app.camera;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.preference.Preference;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.AdvancedSettingsFragment;

/**
 * Uses the same kind and target dispatch as ActionHandler; its library callbacks are in
 * DataTaskHandler.library.java.
 */
public final class DataTaskHandler
implements Preference.OnPreferenceClickListener {

    public final int kind;
    public final Object target;

    public DataTaskHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A target of any other type makes the click throw ClassCastException.
        AdvancedSettingsFragment this$0 = (AdvancedSettingsFragment) target;
        FragmentActivity requireActivity = this$0.requireActivity();
        NavDestination currentDestination = Navigation.findNavController(
                requireActivity,
                R.id.settings_fragment_view)
                .getCurrentDestination();
        // A null current destination counts as not being on advanced settings, so no navigation
        // happens.
        int onAdvancedSettings = 0;
        if ((currentDestination != null) && (currentDestination.getId() == R.id.advancedSettingsFragment)) {
                onAdvancedSettings = 1;
            }
        if (onAdvancedSettings != 0) {
            FragmentActivity activity = this$0.requireActivity();
            Navigation.findNavController(activity, R.id.settings_fragment_view)
                    .navigate(new ActionOnlyNavDirections(R.id.action_advanced_settings_to_captions));
        }
        // The click is reported as handled whether or not navigation ran.
        return true;
    }
}
