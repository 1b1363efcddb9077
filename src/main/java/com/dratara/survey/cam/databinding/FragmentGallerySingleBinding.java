/*
 * Groups the root of fragment_gallery_single with its empty-list text, its RecyclerView and its
 * toolbar. The caller finds them and passes them in, and they are then read as final fields.
 */
package com.dratara.survey.cam.databinding;

import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/** The view binding of fragment_gallery_single, with the names GallerySingleFragment reads. */
public final class FragmentGallerySingleBinding {
    public final LinearLayoutCompat root;
    public final TextView gallerySingleEmptyList;
    public final RecyclerView gallerySingleRecyclerView;
    public final Toolbar gallerySingleToolbar;

    /**
     * Parameters after root follow the alphabetical order of the field names. Each view is stored
     * as passed, without a lookup or a null check.
     */
    public FragmentGallerySingleBinding(LinearLayoutCompat root, TextView gallerySingleEmptyList,
            RecyclerView gallerySingleRecyclerView, Toolbar gallerySingleToolbar) {
        this.root = root;
        this.gallerySingleEmptyList = gallerySingleEmptyList;
        this.gallerySingleRecyclerView = gallerySingleRecyclerView;
        this.gallerySingleToolbar = gallerySingleToolbar;
    }
}
