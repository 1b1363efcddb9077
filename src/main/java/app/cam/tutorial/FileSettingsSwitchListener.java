/*
 * Applies the photo switch rules to the file-name stamp. caseIndex 0 handles the file-name
 * accuracy box and any other value the file-name notes box. Each branch reads the box from the
 * fragment's cached views and writes fileAccuracyPref or fileNotesPref. Turning accuracy on while
 * fileCoordinatesEnabled is not true also stores fileCoordinatesPref and checks the coordinates
 * box. Turning file-name notes off while photo notes are off checks the photo notes box again, so
 * notes stay on in one place.
 */
package app.cam.tutorial;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

   public final class FileSettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
      /**
       * Settings screen that owns prefs, the cached check boxes and fileCoordinatesEnabled;
       * SettingsSwitchListener updates that flag whenever the file-name coordinates box changes.
       */
      public final SettingsFragment fragment;
      /**
       * 0 selects the accuracy branch; every other value selects the notes branch.
       */
      public final int caseIndex;

      public FileSettingsSwitchListener(SettingsFragment settingsFragment, int index) {
         caseIndex = index;
         fragment = settingsFragment;
      }

      @Override
      public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         switch (caseIndex) {

            case 0:
               {
                  SettingsFragment f = fragment;

                  Intrinsics.checkNotNullParameter(f, "this$0");

                  // The box is read directly; the callback's isChecked argument goes unused.
                  final Boolean isAccuracyChecked = ((CheckBox) f.findCachedView(R.id.accuracy_switch2)).isChecked();

                  Intrinsics.checkNotNull(isAccuracyChecked);

                  if (isAccuracyChecked) {

                     // fileCoordinatesEnabled reflects the last change event of the coordinates
                     // box. A null or false value leads to the branch that turns coordinates on
                     // together with accuracy.
                     if (Intrinsics.areEqual(f.fileCoordinatesEnabled, true)) {
                        SharedPreferences sharedPreferences = f.prefs;
                        // A null prefs throws an uninitialized-property exception here, so the
                        // fragment must have set prefs before the box can change.
                        if (sharedPreferences == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("prefs");
                           throw null;
                        }
                        sharedPreferences.edit().putBoolean("fileAccuracyPref", true).apply();

                     } else {
                        SharedPreferences sharedPreferences7 = f.prefs;
                        if (sharedPreferences7 == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("prefs");
                           throw null;
                        }
                        sharedPreferences7.edit().putBoolean("fileAccuracyPref", true).apply();
                        ((CheckBox) f.findCachedView(R.id.accuracy_switch2)).setChecked(true);

                        // Coordinates follow accuracy. For example, accuracy checked with
                        // coordinates off ends with fileAccuracyPref=true,
                        // fileCoordinatesPref=true, both boxes checked and a long toast.
                        SharedPreferences sharedPreferences6 = f.prefs;
                        if (sharedPreferences6 == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("prefs");
                           throw null;
                        }
                        sharedPreferences6.edit().putBoolean("fileCoordinatesPref", true).apply();
                        ((CheckBox) f.findCachedView(R.id.coordinates_switch2)).setChecked(true);
                        Toast.makeText(f.getContext(), R.string.coordinates_filename_activated, android.widget.Toast.LENGTH_LONG).show();
                     }
                  } else {
                     SharedPreferences sharedPreferences8 = f.prefs;
                     if (sharedPreferences8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                     }
                     // Accuracy off leaves the coordinates preference and box as they are.
                     sharedPreferences8.edit().putBoolean("fileAccuracyPref", false).apply();
                  }
               }
               break;

            default:
               {
                  SettingsFragment f = fragment;

                  Intrinsics.checkNotNullParameter(f, "this$0");

                  final Boolean isNotesChecked = ((CheckBox) f.findCachedView(R.id.notes_switch2)).isChecked();

                  Intrinsics.checkNotNull(isNotesChecked);

                  if (isNotesChecked) {
                     SharedPreferences sharedPreferences = f.prefs;
                     if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                     }
                     sharedPreferences.edit().putBoolean("fileNotesPref", true).apply();

                  } else {

                     // The photo notes box decides whether file-name notes may go off with no
                     // other change.
                     CheckBox photoNotes = (CheckBox) f.findCachedView(R.id.notes_switch1);
                     Intrinsics.checkNotNull(photoNotes);
                     // Photo notes are still on, so only fileNotesPref changes.
                     if (photoNotes.isChecked()) {

                        SharedPreferences sharedPreferences = f.prefs;
                        if (sharedPreferences == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("prefs");
                           throw null;
                        }
                        sharedPreferences.edit().putBoolean("fileNotesPref", false).apply();

                     } else {
                        // Both would be off. fileNotesPref is saved false, but the photo notes box
                        // is checked again and the toast says notes stay on. For example, file off
                        // with photo off ends with the photo box checked.
                        SharedPreferences sharedPreferences = f.prefs;
                        if (sharedPreferences == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("prefs");
                           throw null;
                        }
                        sharedPreferences.edit().putBoolean("fileNotesPref", false).apply();
                        ((CheckBox) f.findCachedView(R.id.notes_switch1)).setChecked(true);
                        Toast.makeText(f.requireContext(), R.string.notes_always_on, android.widget.Toast.LENGTH_LONG).show();
                     }
                  }
               }
               break;
         }
      }
   }
