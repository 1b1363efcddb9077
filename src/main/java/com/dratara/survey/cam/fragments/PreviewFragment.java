/*
 * Shows the items returned by the shared MediaRepository in a ViewPager2 with a file-name label
 * and back, share and delete buttons. onViewCreated copies the loaded items into one list that the
 * adapter, the page listener and the share and delete listeners all hold, so they index the same
 * entries. An empty result calls g on the nav controller and sets up nothing else. Views are found
 * through findCachedView, whose cache empties with the view hierarchy.
 */
package com.dratara.survey.cam.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;

import com.dratara.survey.cam.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import config.AppConstants;
import media.MediaRepository;
import preview.PreviewItem;
import preview.PreviewPagerAdapter;
import tasks.PhotoLoadRunnable;
import ui.PreviewBackClickListener;
import ui.PreviewDeleteClickListener;
import ui.PreviewShareClickListener;

public final class PreviewFragment extends Fragment {
   public Map<Integer, View> viewCache;
   public static final int DEFAULT_INDEX = 0;

   public PreviewFragment() {
      super();
      this.viewCache = new LinkedHashMap<>();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_preview, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();

      this.viewCache.clear();

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      MediaRepository repository = AppConstants.mediaRepository;
      Context context = this.requireContext();
      List<PreviewItem> loadedItems = repository.loadItems(context);
      // A new ArrayList, so later changes to items do not touch the list the repository returned.
      List<PreviewItem> items = new ArrayList<>(loadedItems);
      if (items.isEmpty() || items.size() == 0) {
         // On an empty list the nav controller is called, and the setup below is skipped.
         Navigation.findNavController(this.requireActivity(), R.id.fragment_container).g();
         return;
      }

      PreviewPagerAdapter previewPagerAdapter = new PreviewPagerAdapter(items);
      ((ViewPager2) this.findCachedView(R.id.photo_view_pager)).setAdapter(previewPagerAdapter);
      ((ViewPager2) this.findCachedView(R.id.photo_view_pager)).setOffscreenPageLimit(items.size());
      ((ViewPager2) this.findCachedView(R.id.photo_view_pager)).post(new PhotoLoadRunnable(this, items, 5));
      ComponentActivity activity = this.getActivity();
      if (activity != null) {
         OnBackPressedDispatcher dispatcher = activity.mOnBackPressedDispatcher;
         if (dispatcher != null) {
            // Tied to the view lifecycle, so the callback is removed with the view.
            dispatcher.addCallback(this.getViewLifecycleOwner(), new OnBackPressedCallback(true) {
               @Override
               public void handleOnBackPressed() {
                  Navigation.findNavController(PreviewFragment.this.requireActivity(), R.id.fragment_container).g();
               }
            });
         }
      }

      ViewPager2 pager = (ViewPager2) this.findCachedView(R.id.photo_view_pager);
      PreviewPageChangeListener pageChangeListener = new PreviewPageChangeListener(items, this);
      // Appended directly to ViewPager2's external callback list; the listener indexes items by
      // page position, so items must stay in step with the adapter.
      pager.mExternalPageChangeCallbacks.mCallbacks.add(pageChangeListener);
      ((ImageButton) this.findCachedView(R.id.back_button)).setOnClickListener(new PreviewBackClickListener(this, 3));
      ((ImageButton) this.findCachedView(R.id.share_button)).setOnClickListener(new PreviewShareClickListener(items, this));
      ((ImageButton) this.findCachedView(R.id.delete_button)).setOnClickListener(new PreviewDeleteClickListener(items, this, previewPagerAdapter));
   }

   /**
    * Same caching as in NotepadFragment: hits are stored by id, and misses return null and are not
    * cached.
    */
   public View findCachedView(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root != null) {
            view = root.findViewById(id);
            if (view != null) {
               cache.put(id, view);
               return view;
            }
         }
         view = null;
      }
      return view;
   }

}
