/*
 * Switch handler shared by a settings screen and an intro activity. caseIndex decides how target
 * is cast: 0 and 1 cast it to SettingsFragment, anything else to PreferenceIntroActivity, so a
 * target of the wrong type throws ClassCastException. Case 0 keeps the file-name date-time box
 * always on. Case 1 stores the coordinates choice and copies it into fileCoordinatesEnabled, and
 * the last case stores the project flag. Each branch reads its cached check box and writes to the
 * owner's prefs.
 */
package app.cam.tutorial;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

   /* Create respective behaviour for all the switch button of date & time, coordinates and project info */
   public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
      /**
       * Untyped owner whose real type is fixed by caseIndex.
       */
      public final Object target;
      /**
       * 0 is date-time, 1 is coordinates, and any other value is the project switch.
       */
      public final int caseIndex;

      public SettingsSwitchListener(Object t, int index) {
         caseIndex = index;
         target = t;
      }

      @Override
      public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         switch (caseIndex) {

            case 0:
               {
                  SettingsFragment f = (SettingsFragment) target;

                  Intrinsics.checkNotNullParameter(f, "this$0");

                  final Boolean isDateTimeChecked = ((CheckBox) f.findCachedView(R.id.date_time_switch2)).isChecked();

                  Intrinsics.checkNotNull(isDateTimeChecked);

                  // Only the on state is saved. An attempt to turn the box off checks it again and
                  // shows a short toast, so this branch never writes fileDateTimePref as false.
                  if (isDateTimeChecked) {
                     SharedPreferences sharedPreferences = f.prefs;
                     if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                     }
                     sharedPreferences.edit().putBoolean("fileDateTimePref", true).apply();

                  } else {

                     ((CheckBox) f.findCachedView(R.id.date_time_switch2)).setChecked(true);
                     Toast.makeText(f.requireContext(), R.string.date_time_always_on, android.widget.Toast.LENGTH_SHORT).show();
                  }
               }
               break;

            case 1:
               {
                  SettingsFragment f = (SettingsFragment) target;

                  Intrinsics.checkNotNullParameter(f, "this$0");

                  // fileCoordinatesEnabled is refreshed from the box on every change.
                  // FileSettingsSwitchListener checks it before turning accuracy on.
                  f.fileCoordinatesEnabled = ((CheckBox) f.findCachedView(R.id.coordinates_switch2)).isChecked();

                  final Boolean isCoordinatesChecked = f.fileCoordinatesEnabled;

                  Intrinsics.checkNotNull(isCoordinatesChecked);

                  if (isCoordinatesChecked) {
                     SharedPreferences sharedPreferences = f.prefs;
                     if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                     }
                     sharedPreferences.edit().putBoolean("fileCoordinatesPref", true).apply();

                  } else {

                     // Coordinates off also forces accuracy off, the reverse of the rule where
                     // turning accuracy on forces coordinates on.
                     SharedPreferences sharedPreferences2 = f.prefs;
                     if (sharedPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                     }
                     sharedPreferences2.edit().putBoolean("fileCoordinatesPref", false).apply();

                     final boolean isAccuracyChecked = ((CheckBox) f.findCachedView(R.id.accuracy_switch2)).isChecked();

                     // Accuracy is cleared and the toast shown only when accuracy was on; if it
                     // was already off, nothing else changes.
                     if (isAccuracyChecked) {
                        SharedPreferences sharedPreferences3 = f.prefs;
                        if (sharedPreferences3 == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("prefs");
                           throw null;
                        }
                        sharedPreferences3.edit().putBoolean("fileAccuracyPref", false).apply();
                        ((CheckBox) f.findCachedView(R.id.accuracy_switch2)).setChecked(false);
                        Toast.makeText(f.getContext(), R.string.coordinates_accuracy_filename_disabled, android.widget.Toast.LENGTH_LONG).show();
                     }
                  }
               }
               break;

            default:
               {
                  // Here target must be the intro activity, which has its own prefs and cached
                  // views.
                  PreferenceIntroActivity f = (PreferenceIntroActivity) target;

                  Intrinsics.checkNotNullParameter(f, "this$0");

                  final Boolean isProjectChecked = ((CheckBox) f.findCachedView(R.id.project_switch2)).isChecked();

                  Intrinsics.checkNotNull(isProjectChecked);

                  if (isProjectChecked) {
                     SharedPreferences sharedPreferences = f.prefs;
                     if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                     }
                     sharedPreferences.edit().putBoolean("fileProjectPref", true).apply();

                  } else {

                     // The project flag is stored either way, with no dependent boxes to adjust.
                     SharedPreferences sharedPreferences = f.prefs;
                     if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                     }
                     sharedPreferences.edit().putBoolean("fileProjectPref", false).apply();
                  }
               }
         }
      }
   }
