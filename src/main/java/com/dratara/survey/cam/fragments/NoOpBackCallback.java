package com.dratara.survey.cam.fragments;

import androidx.activity.OnBackPressedCallback;

/**
 * Enabled back callback with an empty handler, so back presses do nothing.
 */
public final class NoOpBackCallback extends OnBackPressedCallback {
    public NoOpBackCallback() {
        // Passing true enables the callback immediately, so it intercepts back presses from the
        // start.
        super(true);
    }

    @Override
    public void handleOnBackPressed() {
    }
}
