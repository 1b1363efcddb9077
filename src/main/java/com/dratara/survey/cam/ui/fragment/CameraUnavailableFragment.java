/*
 * Inflates the camera-unavailable layout, binds its four required child views by hand and throws a
 * NullPointerException naming the first one it cannot find. The lifecycle orders the rest:
 * onCreateView fills binding, onViewCreated reads it to attach the close button's listener,
 * onActivityCreated hooks the back dispatcher to the view's lifecycle, and onStart repeats the
 * orientation request every time the fragment starts. Code that touches binding must run after
 * onCreateView has succeeded and before onDestroy clears it.
 */
package com.dratara.survey.cam.ui.fragment;

import app.listeners2.CameraButtonClickListener;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import androidx.viewbinding.ViewBindings;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.databinding.FragmentCameraUnavailableBinding;
import com.dratara.survey.cam.fragments.NoOpBackCallback;

/**
 * Error screen that keeps the device in portrait and registers NoOpBackCallback for back
 * presses.
 */
public final class CameraUnavailableFragment extends Fragment {
    /**
     * Set only when all four lookups in onCreateView succeed; reads before that or after onDestroy
     * see null.
     */
    public FragmentCameraUnavailableBinding binding;

    @Override
    public final void onStart() {
        super.onStart();
        Activity activity = getActivity();
        // getActivity is null while the fragment is detached, so the request is skipped then
        // instead of throwing.
        if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            OnBackPressedDispatcher backPressedDispatcher = activity.getOnBackPressedDispatcher();
            if (backPressedDispatcher != null) {
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                // Passing the view lifecycle owner makes the dispatcher remove the callback when
                // that lifecycle is destroyed, so it is active only while this view exists.
                backPressedDispatcher.addCallback(viewLifecycleOwner, new NoOpBackCallback());
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_unavailable, container, false);
        // Id of the view looked up last, reported if it is missing
        int i = R.id.closeBtn;
        // Lookups run in the order closeBtn, errorText1, imageView, work_explanation and stop at
        // the first miss; for example, if closeBtn and errorText1 exist but imageView does not, i
        // is left at R.id.imageView and the exception names that resource.
        Button closeBtn = (Button) ViewBindings.findChildViewById(view, R.id.closeBtn);
        if (closeBtn != null) {
            i = R.id.errorText1;
            TextView errorText = (TextView) ViewBindings.findChildViewById(view, R.id.errorText1);
            if (errorText != null) {
                i = R.id.imageView;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView);
                if (imageView != null) {
                    i = R.id.work_explanation;
                    TextView workExplanation = (TextView) ViewBindings.findChildViewById(view, R.id.work_explanation);
                    if (workExplanation != null) {
                        // The cast requires the layout's root to be a ConstraintLayout; any other
                        // root type throws ClassCastException here.
                        binding = new FragmentCameraUnavailableBinding((ConstraintLayout) view, closeBtn, errorText, imageView, workExplanation);
                        return binding.getRoot();
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // binding is non-null here because onViewCreated receives the view that onCreateView
        // returned, and that return happens only after binding is set.
        super.onViewCreated(view, savedInstanceState);
        // Close button
        ((Button) binding.closeBtn).setOnClickListener(new CameraButtonClickListener(this, 6));
    }
}
