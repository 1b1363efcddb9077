/*
 * Records in the private surveycam preferences that PRO was held, then shows the confirmation
 * layout with one link-enabled text and a continue listener. onCreate writes the flag and
 * registers the back callback; onCreateView inflates the generated binding that onViewCreated
 * reads and onDestroyView clears.
 */
package com.dratara.survey.cam.ui.fragment.proIntro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dratara.survey.cam.databinding.FragmentProActivatedBinding;

/**
 * Fragment shown after activating PRO.
 */
public final class ProActivatedFragment extends Fragment {

    public FragmentProActivatedBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        SharedPreferences p = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE);
        // apply writes asynchronously; the flag is written on each onCreate, including after
        // recreation, always as true.
        p.edit().putBoolean("had_pro", true).apply();
        // Handle back presses while this fragment is alive
        ComponentActivity activity = getActivity();
        if (activity != null) {
            OnBackPressedDispatcher backPressedDispatcher = activity.getOnBackPressedDispatcher();
            if (backPressedDispatcher != null) {
                // The fragment itself, not its view, is the lifecycle owner, so the callback stays
                // registered until the fragment is destroyed.
                backPressedDispatcher.addCallback(this, new ProActivatedBackCallback(this));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProActivatedBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();
        return root;
    }

    /**
     * A function that is called when the view of the fragment is destroyed.
     * It sets the binding field of the fragment to null.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // binding is set here because onCreateView ran first; LinkMovementMethod makes links in
        // this text respond to taps.
        binding.thirdView.setMovementMethod(LinkMovementMethod.getInstance());
        binding.firstView.setOnClickListener(new ProActivatedContinueListener(this));
    }
}
