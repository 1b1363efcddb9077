/*
 * Supplies a fragment's argument Bundle on demand and throws IllegalStateException when the
 * fragment has none; GalleryFragment hands it to NavArgsLazy so the arguments are read when the
 * args value is requested.
 */
package com.dratara.survey.cam.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import functions.ValueProvider;
import runtime.LambdaBase;

public final class FragmentArgumentsProvider extends LambdaBase implements ValueProvider {
   public final Fragment fragment;

   @Override
   public Object invoke() {
      Bundle arguments = this.fragment.getArguments();
      if (arguments == null) {
         throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
      }
      return arguments;
   }

   public FragmentArgumentsProvider(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
