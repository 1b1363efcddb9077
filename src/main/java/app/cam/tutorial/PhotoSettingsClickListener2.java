/*
 * Click handler for three camera controls, chosen by action. 0 clears the project field and saves
 * project info, 1 opens or closes the photo settings panel, and any other value stops a running
 * countdown. Opening the panel swaps the settings button to a close icon and resets every flash
 * and timer icon to its plain drawable. It then highlights the one matching the stored flash mode
 * and the fragment's pendingRotation value. Closing is done by resetPhotoSettingsButton. All
 * lookups go through the fragment's container and controlsView, which must be set before a click.
 */
package app.cam.tutorial;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import kotlin.jvm.internal.Intrinsics;

   public final class PhotoSettingsClickListener2 implements View.OnClickListener {
      /**
       * Camera screen whose container, controlsView, prefs, timer and pendingRotation drive every
       * branch.
       */
      public final CameraFragment fragment;
      /**
       * 0 clears the project, 1 toggles the settings panel, any other value stops the countdown.
       */
      public final int action;

      public PhotoSettingsClickListener2(CameraFragment fragment, int action) {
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

                  ViewGroup viewGroup = f.container;
                  if (viewGroup == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("container");
                     throw null;
                  }

                  // The field is emptied first, so saveProjectInfo runs while the project field is
                  // empty.
                  final EditText project_insert = viewGroup.findViewById(R.id.interface_project_insert);

                  project_insert.setText("");

                  f.saveProjectInfo();
               }
               break;

            case 1:
               {
                  CameraFragment f = fragment;

                  Intrinsics.checkNotNullParameter(f, "this$0");

                  // controlsView is null-checked on every read; a null value throws an
                  // uninitialized-property exception under the name controls.
                  final View view1 = f.controlsView;

                  if (view1 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("controls");
                     throw null;
                  }

                  // A GONE panel counts as closed, so this click opens it. VISIBLE or INVISIBLE
                  // takes the else branch, which closes it.
                  if (view1.findViewById(R.id.photo_settings_layout).getVisibility() == View.GONE) {

                     final View view2 = f.controlsView;

                     if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                     }

                     // 0 is View.VISIBLE.
                     view2.findViewById(R.id.photo_settings_layout).setVisibility(0);
                     final View view3 = f.controlsView;

                     if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                     }

                     ((ImageButton) view3.findViewById(R.id.camera_photo_settings_button)).setImageResource(R.drawable.ic_close_white_thin);

                     // The dimension is converted to whole pixels and applied on all four sides,
                     // so the close icon sits evenly inside the button.
                     final int padding_image = (int) f.getResources().getDimension(R.dimen.thirteen_dp);

                     final View view4 = f.controlsView;

                     if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                     }

                     view4.findViewById(R.id.camera_photo_settings_button).setPadding(padding_image, padding_image, padding_image, padding_image);

                     /* Update images for photo settings menu */
                     final View view5 = f.controlsView;

                     // All three flash icons are reset before the highlight below, so a highlight
                     // from an earlier opening never remains.
                     if (view5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                     }

                     ((ImageButton) view5.findViewById(R.id.photo_settings_flash_off)).setImageResource(R.drawable.ic_flash_off);
                     final View view6 = f.controlsView;

                     if (view6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                     }

                     ((ImageButton) view6.findViewById(R.id.photo_settings_auto_flash)).setImageResource(R.drawable.ic_flash_auto);
                     final View view7 = f.controlsView;

                     if (view7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                     }

                     ((ImageButton) view7.findViewById(R.id.photo_settings_flash_on)).setImageResource(R.drawable.ic_flash_on);

                     /* Load Flash Mode from Shared Preferences file */
                     SharedPreferences sharedPreferences = f.prefs;
                     if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                     }
                     // When nothing is stored yet, the default 2 applies. 0 highlights auto, 1
                     // highlights on and 2 highlights off, matching the ImageCapture flash
                     // constants. Any other stored value leaves all three icons plain.
                     int flashMode = sharedPreferences.getInt("flash_mode", 2);
                     if (flashMode != 0) {
                        if (flashMode != 1) {
                           if (flashMode == 2) {
                              final View view8 = f.controlsView;

                              if (view8 == null) {
                                 Intrinsics.throwUninitializedPropertyAccessException("controls");
                                 throw null;
                              }

                              ((ImageButton) view8.findViewById(R.id.photo_settings_flash_off)).setImageResource(R.drawable.ic_flash_off_yellow);
                           }
                        } else {
                           final View view8 = f.controlsView;

                           if (view8 == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("controls");
                              throw null;
                           }

                           ((ImageButton) view8.findViewById(R.id.photo_settings_flash_on)).setImageResource(R.drawable.ic_flash_on_yellow);
                        }
                     } else {
                        final View view8 = f.controlsView;

                        if (view8 == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("controls");
                           throw null;
                        }

                        ((ImageButton) view8.findViewById(R.id.photo_settings_auto_flash)).setImageResource(R.drawable.ic_flash_auto_yellow);
                     }

                     /* Update images for timer button */
                     final View view8 = f.controlsView;

                     if (view8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                     }

                     ((ImageButton) view8.findViewById(R.id.photo_settings_no_timer_button)).setImageResource(R.drawable.ic_timer_0sec);

                     final View view9 = f.controlsView;

                     if (view9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                     }

                     ((ImageButton) view9.findViewById(R.id.photo_settings_5sec_timer_button)).setImageResource(R.drawable.ic_timer_5sec);

                     final View view10 = f.controlsView;

                     if (view10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                     }

                     ((ImageButton) view10.findViewById(R.id.photo_settings_10sec_timer_button)).setImageResource(R.drawable.ic_timer_10sec);

                     /* Check timer status from earlier selection */
                     switch (f.pendingRotation) {

                        // pendingRotation is used here as the timer length in seconds. 0, 5 and 10
                        // highlight the matching button, and any other value leaves all three
                        // plain. view8 to view10 all hold the same controlsView, reused from the
                        // reset step.
                        case 0:
                           ((ImageButton) view8.findViewById(R.id.photo_settings_no_timer_button)).setImageResource(R.drawable.ic_timer_0sec_yellow);
                           break;
                        case 5:
                           ((ImageButton) view9.findViewById(R.id.photo_settings_5sec_timer_button)).setImageResource(R.drawable.ic_timer_5sec_yellow);
                           break;
                        case 10:
                           ((ImageButton) view10.findViewById(R.id.photo_settings_10sec_timer_button)).setImageResource(R.drawable.ic_timer_10sec_yellow);
                     }
                  }
                  else {
                     // The panel is already showing, so this click closes it through
                     // resetPhotoSettingsButton.
                     f.resetPhotoSettingsButton();
                  }
               }
               break;

            default:
               {
                  CameraFragment f = fragment;

                  Intrinsics.checkNotNullParameter(f, "this$0");

                  // The countdown is cancelled before its layout is hidden and its text cleared.
                  f.timer.cancel();

                  final View view1 = f.controlsView;

                  if (view1 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("controls");
                     throw null;
                  }

                  // 8 is View.GONE.
                  view1.findViewById(R.id.timer_layout).setVisibility(8);

                  final View view2 = f.controlsView;

                  if (view2 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("controls");
                     throw null;
                  }

                  ((TextView) view2.findViewById(R.id.timer_text)).setText("");

                  // Controls are enabled again last, after the countdown display has been removed.
                  f.enableControls();
               }
         }
      }
   }
