package com.dratara.survey.cam.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The view binding of fragment_camera_unavailable, written as Android's Gradle plugin would
 * generate it; CameraUnavailableFragment checks the layout's views itself and builds it from them.
 */
public final class FragmentCameraUnavailableBinding {
    private final ConstraintLayout rootView;
    public final Button closeBtn;
    public final TextView errorText1;
    public final ImageView imageView;
    public final TextView workExplanation;

    public FragmentCameraUnavailableBinding(ConstraintLayout rootView, Button closeBtn,
            TextView errorText1, ImageView imageView, TextView workExplanation) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.errorText1 = errorText1;
        this.imageView = imageView;
        this.workExplanation = workExplanation;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
