package com.dratara.survey.cam.settings;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.SettingsActivity;

import org.robolectric.Robolectric;

import core.AppState;

/**
 * Opens the settings as the camera's menu does (the camera has set the app's preferences by then),
 * and finds the screen shown.
 */
final class SettingsTesting {
    private SettingsTesting() {
    }

    /** The preferences the launcher hands to AppState before the camera opens the settings. */
    static void appPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        AppState.preferences = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE);
        AppState.defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    static SettingsActivity start() {
        appPreferences();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the settings graph shows. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(SettingsActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_fragment_view);
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Settings, then its advanced-settings row. */
    static SettingsActivity startAdvanced() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.advanced_settings_layout).performClick();
        idle();
        return activity;
    }
}
