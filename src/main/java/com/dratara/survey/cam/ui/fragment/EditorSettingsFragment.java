package com.dratara.survey.cam.ui.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import com.dratara.survey.cam.R;
import com.thebluealliance.spectrum.SpectrumPreferenceCompat;

import listeners.ClickListener;

import preferences.BasePreferenceFragment;

/**
 * Preference screen inflated from editor_preferences, with a toolbar in the view.
 */
public final class EditorSettingsFragment extends BasePreferenceFragment {
    @Override
    public final void onCreatePreferences(String s) {
        setPreferencesFromResource(R.xml.editor_preferences, s);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated view must contain editor_toolbar, or the next line throws.
        Toolbar toolbar = view.findViewById(R.id.editor_toolbar);
        toolbar.setNavigationOnClickListener(new ClickListener(this, 7));
    }

    @Override
    public final void onPreferenceTreeClick(Preference preference) {
        // Default preference handling runs only when F returns false.
        if (!SpectrumPreferenceCompat.F(preference, this)) {
            super.onPreferenceTreeClick(preference);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (activity != null) {
            // Drops any fixed orientation, so the system chooses it again for this screen.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
