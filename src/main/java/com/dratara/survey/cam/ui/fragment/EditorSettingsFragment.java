/*
 * Shows the preferences from R.xml.editor_preferences inside a wrapper layout that has its own
 * toolbar, and clears any fixed orientation while the screen is started. onCreateView nests the
 * list built by the superclass into fragment_editor_settings, and onViewCreated then finds the
 * toolbar in that wrapper, so both ids must exist in it. Preference dialogs are offered to
 * Spectrum first.
 */
package com.dratara.survey.cam.ui.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dratara.survey.cam.R;
import com.thebluealliance.spectrum.SpectrumPreferenceCompat;

import listeners.ClickListener;

public final class EditorSettingsFragment extends PreferenceFragmentCompat {
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String s) {
        // s is the root key supplied by the framework; null shows the whole preference hierarchy
        // of the resource.
        setPreferencesFromResource(R.xml.editor_preferences, s);
    }

    /** The preference list goes under the screen's own toolbar (fragment_editor_settings). */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        // If editor_settings_list is missing, findViewById returns null and the following addView
        // call throws NullPointerException.
        ViewGroup screen = (ViewGroup) inflater.inflate(R.layout.fragment_editor_settings, container, false);
        ((ViewGroup) screen.findViewById(R.id.editor_settings_list)).addView(list);
        return screen;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.editor_toolbar);
        toolbar.setNavigationOnClickListener(new ClickListener(this, 7));
    }

    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        // Default preference handling runs only when Spectrum shows no colour dialog.
        if (!SpectrumPreferenceCompat.onDisplayPreferenceDialog(preference, this)) {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (activity != null) {
            // UNSPECIFIED lets the system choose the orientation again, undoing a fixed one such
            // as the portrait CameraUnavailableFragment requests.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
