package com.dratara.survey.cam.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The view binding of fragment_ad_banner, written as Android's Gradle plugin would generate it;
 * AdBannerFragment checks the layout's views itself and builds it from them.
 */
public final class FragmentAdBannerBinding {
    private final ConstraintLayout rootView;
    public final TextView adLabel;
    public final Button button;
    public final TextView caption;
    public final TextView headline;
    public final LinearLayout internalLayout;
    public final ImageView logo;

    public FragmentAdBannerBinding(ConstraintLayout rootView, TextView adLabel, Button button,
            TextView caption, TextView headline, LinearLayout internalLayout, ImageView logo) {
        this.rootView = rootView;
        this.adLabel = adLabel;
        this.button = button;
        this.caption = caption;
        this.headline = headline;
        this.internalLayout = internalLayout;
        this.logo = logo;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
