package extensions;

import android.content.SharedPreferences;

/**
 * Preference helpers of PreferenceIntroActivity.
 */
public final class PreferenceExtensions {

    private PreferenceExtensions() {
    }

    // Stores one boolean and applies the edit at once.
    public static void putBooleanAndApply(SharedPreferences sharedPreferences, String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
