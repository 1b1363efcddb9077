package com.dratara.survey.cam.databinding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * The view binding of fragment_pro_slides_container, written as Android's Gradle plugin would generate it; ProSlidesContainerFragment checks the layout's views itself and builds it from them.
 */
public final class FragmentProSlidesContainerBinding {
    private final ConstraintLayout rootView;
    public final Button backButton;
    public final ConstraintLayout navigationLayout;
    public final Button nextButton;
    public final ViewPager2 viewPager;
    public final TabLayout viewPagerTab;

    public FragmentProSlidesContainerBinding(ConstraintLayout rootView, Button backButton, ConstraintLayout navigationLayout, Button nextButton, ViewPager2 viewPager, TabLayout viewPagerTab) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.navigationLayout = navigationLayout;
        this.nextButton = nextButton;
        this.viewPager = viewPager;
        this.viewPagerTab = viewPagerTab;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
