package com.dratara.survey.cam.databinding;

import android.view.View;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The view binding of fragment_camera, written as Android's Gradle plugin would generate it; the
 * camera screen checks the layout's views itself in onCreateView and builds it from them.
 */
public final class FragmentCameraBinding {
    private final ConstraintLayout rootView;
    public final View showcaseArea;
    public final PreviewView viewFinder;

    public FragmentCameraBinding(ConstraintLayout rootView, View showcaseArea,
            PreviewView viewFinder) {
        this.rootView = rootView;
        this.showcaseArea = showcaseArea;
        this.viewFinder = viewFinder;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
