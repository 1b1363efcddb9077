/*
 * Sets up a notes screen whose text field starts read-only: onActivityCreated hides the save
 * button, raises the edit button, loads the diminish and fade-in animations, and keeps the field's
 * KeyListener before clearing it. The notes file is notes.txt in the app's private files directory
 * and is reached through getFile. Views are found through findCachedView, whose cache empties with
 * the view hierarchy.
 */
package com.dratara.survey.cam.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.dratara.survey.cam.R;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class NotepadFragment extends Fragment {
   /**
    * Saved before the field's listener is set to null, which blocks typing; setting it back makes
    * the field editable again.
    */
   public KeyListener originalKeyListener;

   public Animation diminishAnimation;

   public Animation fadeInAnimation;
   public Intent intent;
   public File file;
   public Map<Integer, View> viewCache;
   public static final int DEFAULT_INDEX = 0;

   public NotepadFragment() {
      super();
      this.viewCache = new LinkedHashMap<>();
   }

   // Set in onActivityCreated; reading it before then fails.
   public final File getFile() {
      File file = this.file;
      if (file == null) {
         Intrinsics.throwUninitializedPropertyAccessException("file");
         throw null;
      }
      return file;
   }

   public final Intent getIntent() {
      return this.intent;
   }

   public final void saveNotes() {
      ((EditText) this.findCachedView(R.id.notes_insert)).getText().toString();

      try {
         if (false) {
            throw (IOException) null;
         }
         // Throws UninitializedPropertyAccessException when onActivityCreated has not yet assigned
         // the file.
         this.getFile();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      SharedPreferences preferences = this.requireContext().getSharedPreferences("surveycam", 0);
      ((ImageButton) this.findCachedView(R.id.save_button)).setVisibility(8);
      ((ImageButton) this.findCachedView(R.id.edit_button)).bringToFront();
      this.diminishAnimation = AnimationUtils.loadAnimation(this.requireContext(), R.anim.diminish_circle);
      this.fadeInAnimation = AnimationUtils.loadAnimation(this.requireContext(), R.anim.fade_in_fast);
      this.originalKeyListener = ((EditText) this.findCachedView(R.id.notes_insert)).getKeyListener();
      ((EditText) this.findCachedView(R.id.notes_insert)).setKeyListener(null);
      this.file = new File(this.requireContext().getFilesDir(), "notes.txt");
      this.getFile();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_notepad, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();

      this.viewCache.clear();

   }

   /**
    * Returns the view with this id and caches only hits; with no root view or no match it returns
    * null and caches nothing, so a later call looks again. Views must not be kept past
    * onDestroyView, which empties the cache.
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
