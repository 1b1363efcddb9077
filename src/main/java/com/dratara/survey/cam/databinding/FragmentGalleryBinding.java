/*
 * Bundles the root of fragment_gallery with its tab row, toolbar and ViewPager2. The caller finds
 * these views and passes them in, and afterwards they are read through this one object.
 */
package com.dratara.survey.cam.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/** The view binding of fragment_gallery, with the names GalleryFragment reads. */
public final class FragmentGalleryBinding {
    public final LinearLayoutCompat root;
    public final TabLayout galleryTabLayout;
    public final Toolbar toolbar;
    public final ViewPager2 galleryViewPager;

    /**
     * Arguments are stored as passed, with no lookup or null check, so a null passed in stays null
     * in its field.
     */
    public FragmentGalleryBinding(LinearLayoutCompat root, TabLayout galleryTabLayout, Toolbar toolbar,
            ViewPager2 galleryViewPager) {
        this.root = root;
        this.galleryTabLayout = galleryTabLayout;
        this.toolbar = toolbar;
        this.galleryViewPager = galleryViewPager;
    }
}
