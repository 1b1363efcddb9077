package com.dratara.survey.cam.ui.fragment.proIntro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.w_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import dispatchers.IoDispatcher;

import slides.ProSlidesClickListener;
import slides.ProSlidesCoroutine;
import slides.ProSlidesPagerAdapter;

import com.bumptech.glide.f_2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.firestore.core.g_2;
import com.dratara.survey.cam.R;

import coroutines.CoroutineLauncher;

import paging.PageChangeCallback;

import views.ViewFinder;

/**
 * Container fragment, holds the pro slides pager and navigation buttons.
 */
public final class ProSlidesContainerFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView. It is only valid while the view exists.
     */
    public w_2 binding;
    public int currentPage;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pro_slides_container, container, false);
        // Id of the view looked up last, reported if it is missing
        int i = R.id.back_button;
        // Lookups stop at the first missing view. The id recorded just before that lookup is what
        // the exception reports.
        Button backButton = (Button) ViewFinder.findChildViewById(view, R.id.back_button);
        if (backButton != null) {
            i = R.id.navigation_layout;
            ConstraintLayout navigationLayout = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.navigation_layout);
            if (navigationLayout != null) {
                i = R.id.next_button;
                Button nextButton = (Button) ViewFinder.findChildViewById(view, R.id.next_button);
                if (nextButton != null) {
                    i = R.id.view_pager;
                    ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildViewById(view, R.id.view_pager);
                    if (viewPager != null) {
                        i = R.id.view_pager_tab;
                        TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(view, R.id.view_pager_tab);
                        if (tabLayout != null) {
                            binding = new w_2((ConstraintLayout) view, backButton, navigationLayout, nextButton, viewPager, tabLayout, 6);
                            ConstraintLayout root = binding.d();
                            return root;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        // Fails during inflation if the layout lacks any of the five views.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Launched with the view lifecycle owner on IoDispatcher.dispatcher rather than with the
        // fragment itself.
        CoroutineLauncher.launch(f_2.p(viewLifecycleOwner), IoDispatcher.dispatcher, 0, new ProSlidesCoroutine(this, null), 2);
        // The adapter has to be set before the mediator attaches. TabLayoutMediator.attach()
        // throws IllegalStateException if the ViewPager2 has no adapter.
        ProSlidesPagerAdapter adapter = new ProSlidesPagerAdapter(this, this);
        ((ViewPager2) binding.f).setAdapter(adapter);
        TabLayout viewPagerTab = (TabLayout) binding.g;
        ViewPager2 viewPager = (ViewPager2) binding.f;
        TabLayoutMediator mediator = new TabLayoutMediator(viewPagerTab, viewPager, new g_2(24));
        // attach() builds one tab per adapter item and keeps the tab selection and the pager page
        // in sync.
        mediator.attach();
        ((ViewPager2) binding.f).registerOnPageChangeCallback(new PageChangeCallback(this, 3));
        ((Button) binding.c).setOnClickListener(new ProSlidesClickListener(this, 0));
        ((Button) binding.e).setOnClickListener(new ProSlidesClickListener(this, 1));
    }
}
