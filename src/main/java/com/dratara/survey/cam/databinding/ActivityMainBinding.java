/*
 * Inflates activity_main without a parent and keeps the root and three of its children as fields.
 * The activity can then use the root as its content and reach the ad container, the plain
 * container and the fragment host without looking them up again.
 */
package com.dratara.survey.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.dratara.survey.cam.R;

/** The view binding of activity_main, written as Android's Gradle plugin would generate it. */
public final class ActivityMainBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout adContainerMainActivity;
    public final FrameLayout container;
    public final FragmentContainerView hostFragment;

    private ActivityMainBinding(ConstraintLayout rootView, FrameLayout adContainerMainActivity,
            FrameLayout container, FragmentContainerView hostFragment) {
        this.rootView = rootView;
        this.adContainerMainActivity = adContainerMainActivity;
        this.container = container;
        this.hostFragment = hostFragment;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container and is attached to
        // nothing, so the caller has to attach it itself.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        // The cast requires the layout's root to be a ConstraintLayout. The three children are
        // stored exactly as findViewById returns them, so an id absent from the layout leaves its
        // field null.
        return new ActivityMainBinding((ConstraintLayout) root,
                root.findViewById(R.id.ad_container_main_activity),
                root.findViewById(R.id.container),
                root.findViewById(R.id.host_fragment));
    }
}
