/*
 * Hosts a ViewPager2 of PRO slides with a tab strip and back and next buttons. onCreateView binds
 * five required views by hand and throws a NullPointerException naming the first missing one.
 * onViewCreated then starts a coroutine, sets the pager adapter, links tabs to pages with
 * TabLayoutMediator, and registers a page-change callback and two button listeners, each given
 * this fragment. Binding is valid from onCreateView to onDestroyView.
 */
package com.dratara.survey.cam.ui.fragment.proIntro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import slides.ProSlidesClickListener;
import slides.ProSlidesCoroutine;
import slides.ProSlidesPagerAdapter;
import slides.ProSlidesTabStrategy;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.databinding.FragmentProSlidesContainerBinding;

import paging.PageChangeCallback;

/**
 * Container fragment, holds the pro slides pager and navigation buttons.
 */
public final class ProSlidesContainerFragment extends Fragment {
    public FragmentProSlidesContainerBinding binding;
    /**
     * Public and not assigned in this class, so it holds 0 unless another class that receives this
     * fragment sets it.
     */
    public int currentPage;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pro_slides_container, container, false);
        // Id of the view looked up last, reported if it is missing
        int i = R.id.back_button;
        // Lookups stop at the first miss; for example, with back_button and navigation_layout
        // present but next_button absent, i is R.id.next_button and the exception names it.
        Button backButton = (Button) ViewBindings.findChildViewById(view, R.id.back_button);
        if (backButton != null) {
            i = R.id.navigation_layout;
            ConstraintLayout navigationLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.navigation_layout);
            if (navigationLayout != null) {
                i = R.id.next_button;
                Button nextButton = (Button) ViewBindings.findChildViewById(view, R.id.next_button);
                if (nextButton != null) {
                    i = R.id.view_pager;
                    ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view, R.id.view_pager);
                    if (viewPager != null) {
                        i = R.id.view_pager_tab;
                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.view_pager_tab);
                        if (tabLayout != null) {
                            // The root must be a ConstraintLayout for this cast; navigationLayout
                            // is passed to the binding as well, though nothing here uses it.
                            binding = new FragmentProSlidesContainerBinding((ConstraintLayout) view, backButton, navigationLayout, nextButton, viewPager, tabLayout);
                            ConstraintLayout root = binding.getRoot();
                            return root;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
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
        // The view's lifecycleScope cancels the coroutine when the view is destroyed, so work
        // started for one view does not run past onDestroyView, when binding becomes null.
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Launched with the view lifecycle owner on the IO dispatcher rather than with the
        // fragment itself.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ProSlidesCoroutine(this, null));
        ProSlidesPagerAdapter adapter = new ProSlidesPagerAdapter(this, this);
        ((ViewPager2) binding.viewPager).setAdapter(adapter);
        TabLayout viewPagerTab = (TabLayout) binding.viewPagerTab;
        ViewPager2 viewPager = (ViewPager2) binding.viewPager;
        TabLayoutMediator mediator = new TabLayoutMediator(viewPagerTab, viewPager, new ProSlidesTabStrategy());
        // attach throws IllegalStateException if the pager has no adapter, so it must stay after
        // setAdapter; it then creates one tab per page and lets ProSlidesTabStrategy configure
        // each.
        mediator.attach();
        ((ViewPager2) binding.viewPager).registerOnPageChangeCallback(new PageChangeCallback(this));
        ((Button) binding.backButton).setOnClickListener(new ProSlidesClickListener(this, 0));
        ((Button) binding.nextButton).setOnClickListener(new ProSlidesClickListener(this, 1));
    }
}
