package com.dratara.survey.cam.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** The view binding of fragment_watermark_order, written as Android's Gradle plugin would generate it. */
public final class FragmentWatermarkOrderBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView recyclerView;

    public FragmentWatermarkOrderBinding(ConstraintLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
