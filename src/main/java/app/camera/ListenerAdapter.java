package app.camera;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.preference.Preference;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.AdvancedSettingsFragment;

/**
 * One adapter serves several unrelated callbacks (the library ones are in
 * ListenerAdapter.library.java), and each callback casts owner to its own type. The object passed in
 * must match the callback actually registered, or the cast throws ClassCastException.
 */
public final class ListenerAdapter implements Preference.OnPreferenceClickListener {
    public final Object owner;

    public ListenerAdapter(Object obj) {
        this.owner = obj;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AdvancedSettingsFragment advancedSettingsFragment = (AdvancedSettingsFragment) this.owner;
        FragmentActivity requireActivity = advancedSettingsFragment.requireActivity();
        NavDestination current = Navigation.findNavController(requireActivity, R.id.settings_fragment_view).getCurrentDestination();
        boolean onAdvancedSettings = false;
        // A null current destination counts as not being on the advanced settings screen.
        if (current != null && current.getId() == R.id.advancedSettingsFragment) {
            onAdvancedSettings = true;
        }
        // The share intent is sent only from the advanced settings destination. Clicks elsewhere
        // do nothing but still return true.
        if (onAdvancedSettings) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, advancedSettingsFragment.requireContext().getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, advancedSettingsFragment.requireContext().getResources().getString(R.string.recommend_msg));
                intent.setType("text/plain");
                advancedSettingsFragment.startActivity(intent);
            } catch (Exception e) {
            }
        }
        return true;
    }
}
