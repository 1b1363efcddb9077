/*
 * Click handler for two camera-screen controls, chosen by action: 0 is the capture button and any
 * other value clears the company name. Capture proceeds only when hasEnoughStorage returns true.
 * It then sets orientation to 1, launches a DisableButtonsCoroutine for the fragment, and either
 * starts image analysis at once or starts the timer. Whether or not capture starts, an open photo
 * settings panel is closed afterwards.
 */
package app.cam.tutorial;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import kotlin.jvm.internal.Intrinsics;

   public final class CameraControlClickListener2 implements View.OnClickListener {
      public final CameraFragment fragment;
      public final int action;

      public CameraControlClickListener2(CameraFragment fragment, int action) {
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

                  // Without enough storage nothing is started, but the open-panel check below
                  // still runs.
                  if (f.hasEnoughStorage()) {
                     f.orientation = 1;

                     // Launch DisableButtonsCoroutine for this fragment
                     a0.e_2.v(d4.c_2.b(), null, 0, new DisableButtonsCoroutine(f, null), 3, null);

                     // Depending on settings, camera will take photo instantly or set up a timer
                     if (f.pendingRotation == 0) {
                        f.startImageAnalysis();
                     } else {
                        f.startTimer();
                     }
                  }

                  /* If photo settings panel open,close it */
                  final View view2 = f.controlsView;

                  if (view2 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("controls");
                     throw null;
                  }

                  // 0 is View.VISIBLE; only a panel that is showing gets reset.
                  if (view2.findViewById(R.id.photo_settings_layout).getVisibility() == 0) {
                     f.resetPhotoSettingsButton();
                  }
               }
               break;
            default:
               {
                  CameraFragment f = fragment;

                  Intrinsics.checkNotNullParameter(f, "this$0");

                  ViewGroup viewGroup = f.container;
                  if (viewGroup == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("container");
                     throw null;
                  }

                  final EditText company_insert = (viewGroup.findViewById(R.id.interface_company_insert));

                  // The field and the stored companyName are both emptied, so the screen and prefs
                  // hold the same empty value.
                  company_insert.setText("");

                  SharedPreferences sharedPreferences2 = f.prefs;
                  if (sharedPreferences2 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("prefs");
                     throw null;
                  }

                  sharedPreferences2.edit().putString("companyName", "").apply();
               }
         }
      }
   }
