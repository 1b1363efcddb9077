/*
 * Click handler for three camera-screen buttons, chosen by action. 0 opens a dropdown of
 * previously used notes, 1 forwards the click to the logo layout in the fragment's container, and
 * any other value stores flash mode on and binds the camera again. Every branch works only through
 * the CameraFragment's own fields and methods, so the fragment's prefs and container must be set
 * before a click arrives.
 */
package app.cam.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.camera.core.ImageCapture;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import app.core.AppSettings;
import app.gallery.preview.AppState;

import kotlin.jvm.internal.Intrinsics;

   /* Camera Action Buttons */
   public final class CameraActionClickListener implements View.OnClickListener {
      public final CameraFragment fragment;
      public final int action;

      public CameraActionClickListener(CameraFragment fragment, int action) {
         this.fragment = fragment;
         this.action = action;
      }

      @Override
      public final void onClick(final View view) {
         switch (action) {

            case 0:
               {
                  CameraFragment f = fragment;

                  Intrinsics.checkNotNullParameter(f, "this$0");

                  /* Show the previously used notes in a dropdown */
                  Context context = f.requireContext();

                  // AppState.scope supplies the stored notes. They are loaded twice: once to fill
                  // the adapter and again to size the dropdown.
                  AppSettings fGlob = AppState.scope;

                  context = f.requireContext();
                  Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

                  String[] notesList;

                  notesList = fGlob.loadNotes(context);

                  // The adapter is kept on the fragment and then attached to its autocomplete
                  // field below.
                  f.adapter = new ArrayAdapter<>(context, R.layout.previous_notes_dropdown, notesList);

                  context = f.requireContext();
                  Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                  // Height follows the note count. One note gets forty_dp and two get eighty_dp.
                  // Zero, or three and more, get hundred_twenty_dp, so an empty list still opens
                  // at the largest height.
                  switch (fGlob.loadNotes(context).length) {
                     case 1:
                        f.getAutocomplete().setDropDownHeight((int) f.getResources().getDimension(R.dimen.forty_dp));
                        break;
                     case 2:
                        f.getAutocomplete().setDropDownHeight((int) f.getResources().getDimension(R.dimen.eighty_dp));
                        break;
                     default:
                        f.getAutocomplete().setDropDownHeight((int) f.getResources().getDimension(R.dimen.hundred_twenty_dp));
                  }
                  // A threshold of 500 typed characters keeps typing from opening the list, so it
                  // appears through the showDropDown call below.
                  f.getAutocomplete().setThreshold(500);
                  f.getAutocomplete().setMaxLines(3);

                  f.getAutocomplete().setAdapter(f.adapter);
                  f.getAutocomplete().showDropDown();
               }
               break;

            case 1:
               {
                  CameraFragment f = fragment;

                  Intrinsics.checkNotNullParameter(f, "this$0");

                  // The logo layout's own click handling is reused through performClick rather
                  // than repeating its logic here; container must be set or this throws.
                  ViewGroup viewGroup = f.container;
                  if (viewGroup == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("container");
                     throw null;
                  }

                  (viewGroup.findViewById(R.id.interface_logo_layout)).performClick();
               }
               break;

            default:
               {
                  CameraFragment f = fragment;

                  Intrinsics.checkNotNullParameter(f, "this$0");

                  // Flash is stored under flash_mode as ImageCapture.FLASH_MODE_ON. Only then is
                  // the settings button reset and the camera use cases bound again, so they come
                  // after the new value is written.
                  SharedPreferences sharedPreferences = f.prefs;
                  if (sharedPreferences == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("prefs");
                     throw null;
                  }
                  (sharedPreferences.edit().putInt("flash_mode", ImageCapture.FLASH_MODE_ON)).apply();
                  f.resetPhotoSettingsButton();
                  f.bindCameraUseCases2();
               }
         }
      }
   }
