/*
 * Inflates fragment_file_name_order and keeps its root and the RecyclerView found in it, so the
 * screen reaches its list through one object.
 */
package com.dratara.survey.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.survey.cam.R;

/** The view binding of fragment_file_name_order, written as Android's Gradle plugin would generate it. */
public final class FragmentFileNameOrderBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView recyclerView;

    private FragmentFileNameOrderBinding(ConstraintLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentFileNameOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent but not attached, so the root takes the parent's layout
        // params. It is added only when attachToParent is true, and that case needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_file_name_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentFileNameOrderBinding((ConstraintLayout) root, root.findViewById(R.id.recycler_view));
    }
}
