/*
 * Handles a preference click by moving the settings navigation host from the advanced settings
 * screen to the watermark order screen.
 */
package app.camera;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.preference.Preference;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.AdvancedSettingsFragment;

                            public final class SettingsClickHandler implements
    Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object target;

    public SettingsClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The target is cast to AdvancedSettingsFragment whatever the kind. requireActivity throws
        // IllegalStateException if the fragment is not attached.
        final AdvancedSettingsFragment fragment = (AdvancedSettingsFragment) target;
        final FragmentActivity activity = fragment.requireActivity();
        // Check if we're currently on the advanced settings fragment
        final NavDestination currentDestination = Navigation.findNavController(activity,
                R.id.settings_fragment_view).getCurrentDestination();
        // navigate with an action id throws IllegalArgumentException when the current destination
        // does not define that action, so this check turns clicks from any other destination into
        // no-ops.
        if (currentDestination != null && currentDestination.getId() == R.id.advancedSettingsFragment) {
            // Navigate to watermark order settings
            final FragmentActivity currentActivity = fragment.requireActivity();
            Navigation.findNavController(currentActivity, R.id.settings_fragment_view)
                    .navigate(new ActionOnlyNavDirections(R.id.action_advanced_settings_to_watermark_order));
        }
        // True marks the click as handled, even when no navigation took place.
        return true;
    }
}
