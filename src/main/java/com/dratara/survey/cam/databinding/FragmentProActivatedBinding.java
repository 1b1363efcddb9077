/*
 * Inflates fragment_pro_activated and keeps its root together with a button and a text view found
 * by id, for the Pro-activated screen.
 */
package com.dratara.survey.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratara.survey.cam.R;

/**
 * The view binding of fragment_pro_activated, written as Android's Gradle plugin would generate it.
 */
public final class FragmentProActivatedBinding {
    public final ConstraintLayout root;
    public final Button firstView;
    public final TextView thirdView;

    public FragmentProActivatedBinding(ConstraintLayout root, Button firstView, TextView thirdView) {
        this.root = root;
        this.firstView = firstView;
        this.thirdView = thirdView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /** Inflates fragment_pro_activated, attached to parent only when attachToParent is set. */
    public static FragmentProActivatedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params. The view is attached in the next step when
        // asked, and that needs a non-null parent.
        View view = inflater.inflate(R.layout.fragment_pro_activated, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The casts require a ConstraintLayout root. Because findViewById is not checked, an id
        // absent from the layout gives a null field rather than an error.
        return new FragmentProActivatedBinding((ConstraintLayout) view, (Button) view.findViewById(R.id.first_view), (TextView) view.findViewById(R.id.third_view));
    }
}
