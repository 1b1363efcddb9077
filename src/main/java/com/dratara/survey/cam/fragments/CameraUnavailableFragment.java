/*
 * Shows a screen saying the camera can't be used, and keeps the user on it by swallowing back
 * presses. onCreateView inflates the layout. onViewCreated gives the close button a
 * CloseButtonClickListener. onActivityCreated then registers the back callback. Views found by id
 * are kept in viewCache until onDestroyView clears it.
 */
package com.dratara.survey.cam.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;

import com.dratara.survey.cam.R;

import handlers.CloseButtonClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CameraUnavailableFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;
    /**
     * Maps a view id to the view already found for it, so repeat lookups skip findViewById. It is
     * emptied in onDestroyView so that a recreated view hierarchy never gets views from the
     * destroyed one.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_camera_unavailable, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        OnBackPressedDispatcher backPressedDispatcher;
        super.onActivityCreated(savedInstanceState);
        ComponentActivity activity = getActivity();
        // onActivityCreated runs after onViewCreated, so getViewLifecycleOwner() is valid here.
        // Because the callback is tied to the view lifecycle, it is removed when the view is
        // destroyed. If there is no activity or its x_3 dispatcher is null, no callback is
        // registered and back presses behave normally.
        if (activity != null && (backPressedDispatcher = activity.x_3) != null) {
            backPressedDispatcher.addCallback(getViewLifecycleOwner(), new NoOpBackCallback());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Map<Integer, View> map = this.viewCache;
        int closeBtnId = R.id.closeBtn;
        // The cache is checked first and getView() second. getView() already returns the view
        // inflated in onCreateView at this point, so the lookup searches that hierarchy and caches
        // any hit.
        View viewById = map.get(Integer.valueOf(closeBtnId));
        View rootView;
        if (viewById == null && (rootView = getView()) != null) {
            viewById = rootView.findViewById(closeBtnId);
            if (viewById != null) {
                map.put(Integer.valueOf(closeBtnId), viewById);
            }else{
                viewById = null;
            }
        }
        ((Button) viewById).setOnClickListener(new CloseButtonClickListener(this, 2));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }
}
