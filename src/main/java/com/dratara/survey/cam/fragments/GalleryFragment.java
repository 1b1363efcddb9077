/*
 * Shows each file that passes MediaFileFilter in the app media directory as a ViewPager page,
 * newest first, with the current file's name in a label and back, share and delete buttons.
 * onCreate builds mediaList, and because the instance is retained, the list survives activity
 * recreation while views are rebuilt. onViewCreated wires the adapter, which reads mediaList for
 * its page count, and page listeners that refresh the label. onResume and onPause toggle the
 * orientation listener created in onViewCreated. System back calls g on the nav controller, then
 * storeLatestImagePath saves the newest image path to preferences.
 */
package com.dratara.survey.cam.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.g0_2;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.dratara.survey.cam.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import collections.FileArrayList;
import collections.FileListUtils;
import config.AppConstants;
import files.FileUtils;
import insets.CutoutInsetsListener;
import runtime.ClassHandle;
import runtime.ValueHolder;
import ui.BackButtonClickListener;
import ui.DeleteButtonClickListener;
import ui.GalleryArgs;
import ui.ImageFileFilter;
import ui.MediaFileFilter;
import ui.OrientationChangeListener;
import ui.ShareButtonClickListener;

public final class GalleryFragment extends Fragment {
   /**
    * GalleryArgs parsed from the fragment's arguments Bundle through FragmentArgumentsProvider
    * when getValue is called; a fragment with no arguments makes that call throw
    * IllegalStateException.
    */
   public final NavArgsLazy argsLazy;
   public OrientationEventListener orientationListener;
   /**
    * Pager data, sorted newest first; filled in onCreate and read by the adapter and page
    * listeners, so onViewCreated depends on onCreate having run first.
    */
   public List<File> mediaList;
   public int pendingCount;
   public int lastPosition;
   public int lastIndex;
   public Map<Integer, View> viewCache;
   public static final int INITIAL_INDEX = 0;

   public GalleryFragment() {
      super();
      this.viewCache = new LinkedHashMap<>();
      ClassHandle argsClass = new ClassHandle(GalleryArgs.class);
      FragmentArgumentsProvider argumentsProvider = new FragmentArgumentsProvider(this);
      this.argsLazy = new NavArgsLazy<>(argsClass, argumentsProvider);
   }

   /**
    * Lists images in the directory given by the navigation args, sorts them newest first and saves
    * the first one's absolute path under imagePath with apply, which writes asynchronously. If the
    * directory is missing or unreadable, listFiles returns null, the list is empty and the stored
    * path is left as it was. Example: files modified at 100 and 300 sort as 300 then 100, so the
    * one at 300 is stored.
    */
   public final void storeLatestImagePath(SharedPreferences prefs) {
      File[] files = new File(((GalleryArgs) this.argsLazy.getValue()).getDirectory()).listFiles(ImageFileFilter.FILTER);
      ArrayList<File> mediaFiles;
      if (files != null) {
         mediaFiles = new ArrayList<>(new FileArrayList(files, false));
      } else {
         mediaFiles = new ArrayList<>();
      }

      ArrayList<File> jpgFiles = new ArrayList<>();
      Iterator<File> iterator = mediaFiles.iterator();
      while (iterator.hasNext()) {
         File file = iterator.next();
         if ("jpg".equals(FileUtils.getExtension(file))) {
            jpgFiles.add(file);
         }
      }

      if (mediaFiles.size() > 1) {
         NewestFirstSortComparator comparator = new NewestFirstSortComparator<>();
         if (mediaFiles.size() > 1) {
            Collections.sort(mediaFiles, comparator);
         }
      }

      if (!mediaFiles.isEmpty() && mediaFiles.get(0) != null) {
         prefs.edit().putString("imagePath", mediaFiles.get(0).getAbsolutePath()).apply();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // With the instance retained, onCreate does not run again on recreation, so mediaList is
      // loaded once per fragment instance and kept while views are recreated.
      this.setRetainInstance(true);
      // A missing directory makes listFiles return null, giving an empty mediaList and a pager
      // with no pages.
      File[] files = new File(AppConstants.MEDIA_DIR).listFiles(MediaFileFilter.FILTER);
      ArrayList<File> loadedFiles;
      if (files != null) {
         loadedFiles = new ArrayList<>(new FileArrayList(files, false));
      } else {
         loadedFiles = new ArrayList<>();
      }

      this.mediaList = loadedFiles;
      ArrayList<File> jpgFiles = new ArrayList<>();
      Iterator<File> iterator = loadedFiles.iterator();
      while (iterator.hasNext()) {
         File file = iterator.next();
         if ("jpg".equals(FileUtils.getExtension(file)) && "JPG".equals(FileUtils.getExtension(file))) {
            jpgFiles.add(file);
         }
      }

      // Sorting this reference reorders the field itself, which the adapter and listeners index
      // into.
      List<File> mediaList = this.mediaList;
      if (mediaList.size() > 1) {
         NewestFirstComparator comparator = new NewestFirstComparator<>();
         if (mediaList.size() > 1) {
            Collections.sort(mediaList, comparator);
         }
      }

      Log.d("Gallery", "media list created");
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_gallery, container, false);
   }

   @Override
   public void onDestroyView() {
      // The retained fragment outlives its view, so cached views from the old hierarchy are
      // dropped here.
      super.onDestroyView();

      this.viewCache.clear();

   }

   @Override
   public void onPause() {
      super.onPause();

      // Exceptions from disable are swallowed, including the NullPointerException raised when
      // onViewCreated has not yet created the listener.
      try {
         this.orientationListener.disable();
      } catch (Exception e) {
      }

   }

   @Override
   public void onResume() {
      super.onResume();

      try {
         this.orientationListener.enable();
      } catch (Exception e) {
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Mode 0 is Context.MODE_PRIVATE; the same surveycam preferences go to the back-button
      // listener and to the system back callback.
      SharedPreferences prefs = this.requireContext().getSharedPreferences("surveycam", 0);
      Context context = this.requireContext();
      this.orientationListener = new OrientationChangeListener(this, context);
      this.orientationListener.enable();

      // An empty list disables delete and share; the pager then has no pages and the label stays
      // empty.
      if (this.mediaList.isEmpty()) {
         ((ImageButton) view.findViewById(R.id.delete_button)).setEnabled(false);
         ((ImageButton) view.findViewById(R.id.share_button)).setEnabled(false);
      }

      final ViewPager pager = (ViewPager) view.findViewById(R.id.photo_view_pager);
      // Keeps two pages on each side of the current one alive.
      pager.setOffscreenPageLimit(2);
      FragmentManager childFragmentManager = this.getChildFragmentManager();
      pager.setAdapter(new GalleryFragment.MediaPagerAdapter(childFragmentManager));
      // Holds the label text for the anonymous listener below, which cannot reassign a local; it
      // starts empty and keeps the previous name whenever getFileAt returns null.
      final ValueHolder<String> nameRef = new ValueHolder<>();
      nameRef.value = "";
      File mediaFile = FileListUtils.getFileAt(this.mediaList, pager.getCurrentItem());
      if (mediaFile != null) {
         nameRef.value = mediaFile.getName();
      }

      ((TextView) view.findViewById(R.id.gallery_file_name)).setText(nameRef.value);
      // Display cutouts exist from API 28: the safe area is padded by the cutout's safe insets
      // right away when root insets are available, which needs the view attached, and the listener
      // handles later inset changes.
      if (Build.VERSION.SDK_INT >= 28) {
         final View clView = view.findViewById(R.id.cutout_safe_area);
         WindowInsets cutoutInsets = clView.getRootWindowInsets();
         if (cutoutInsets != null) {
            DisplayCutout cutout = cutoutInsets.getDisplayCutout();
            if (cutout != null) {
               clView.setPadding(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                       cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
         }

         clView.setOnApplyWindowInsetsListener(new CutoutInsetsListener(clView));
      }

      // Both callbacks take the index from pager.getCurrentItem rather than from their argument,
      // so the label follows the item the pager reports as current, not the page being dragged
      // past.
      ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            File mediaFile = FileListUtils.getFileAt(GalleryFragment.this.mediaList, pager.getCurrentItem());
            if (mediaFile != null) {
               nameRef.value = mediaFile.getName();
            }

            ((TextView) view.findViewById(R.id.gallery_file_name)).setText(nameRef.value);
         }

         @Override
         public void onPageSelected(int selectedPos) {
            File mediaFile = FileListUtils.getFileAt(GalleryFragment.this.mediaList, pager.getCurrentItem());
            if (mediaFile != null) {
               nameRef.value = mediaFile.getName();
            }

            ((TextView) view.findViewById(R.id.gallery_file_name)).setText(nameRef.value);
         }

         @Override
         public void onPageScrollStateChanged(int state) {
         }
      };
      // ViewPager creates this list lazily, so it must exist before the listener is appended
      // directly.
      if (pager.mOnPageChangeListeners == null) {
         pager.mOnPageChangeListeners = new ArrayList<>();
      }
      pager.mOnPageChangeListeners.add(pageListener);
      ((ImageButton) view.findViewById(R.id.back_button)).setOnClickListener(new BackButtonClickListener(this, prefs));
      ((ImageButton) view.findViewById(R.id.share_button)).setOnClickListener(new ShareButtonClickListener(this, pager, view));
      ((ImageButton) view.findViewById(R.id.delete_button)).setOnClickListener(new DeleteButtonClickListener(this, pager, view));
      ComponentActivity activity = this.getActivity();
      if (activity != null) {
         OnBackPressedDispatcher dispatcher = activity.mOnBackPressedDispatcher;
         if (dispatcher != null) {
            // Bound to the view lifecycle, so the callback is removed with the view; g is called
            // on the nav controller first, then the newest image path is saved with the prefs
            // captured above.
            dispatcher.addCallback(this.getViewLifecycleOwner(), new OnBackPressedCallback(true) {
               @Override
               public void handleOnBackPressed() {
                  Navigation.findNavController(GalleryFragment.this.requireActivity(), R.id.fragment_container).g();
                  GalleryFragment.this.storeLatestImagePath(prefs);
               }
            });
         }
      }
   }

   /**
    * Page count is read from mediaList at each call, so the count follows any later change to the
    * list.
    */
   public final class MediaPagerAdapter extends g0_2 {
      public MediaPagerAdapter(FragmentManager fm) {
         super(fm, 1);
      }

      @Override
      public int getCount() {
         return GalleryFragment.this.mediaList.size();
      }

      // -2 is POSITION_NONE, so pages are rebuilt whenever the data set changes
      @Override
      public int getItemPosition(Object obj) {
         return -2;
      }
   }
}
