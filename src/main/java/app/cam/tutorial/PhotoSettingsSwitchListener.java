/*
 * Reacts to two photo-stamp check boxes on the settings screen. caseIndex picks the box: 0 is the
 * accuracy box and any other value is the notes box. Each branch reads the box's state from the
 * fragment's cached views and writes the matching boolean into the fragment's prefs. Accuracy
 * depends on coordinates, so turning accuracy on while photoCoordinatesEnabled is not true also
 * turns coordinates on. Notes must stay on for the photo or the file name, so turning photo notes
 * off while file-name notes are also off checks the file-name notes box again.
 */
package app.cam.tutorial;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

   /* Photo switches: turning accuracy on also turns coordinates on if needed, and notes stay on for the photo or the file name */
   public final class PhotoSettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
      /**
       * Owning settings screen; it supplies the prefs, the cached check boxes, the context for
       * toasts and the photoCoordinatesEnabled flag read below.
       */
      public final SettingsFragment fragment;
      /**
       * Picks the branch in onCheckedChanged: 0 for the accuracy box, any other value for the
       * notes box.
       */
      public final int caseIndex;

      public PhotoSettingsSwitchListener(SettingsFragment settingsFragment, int index) {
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

                  // The state is read from the accuracy box itself; the buttonView and isChecked
                  // arguments are never consulted.
                  final Boolean isAccuracyChecked = ((CheckBox) f.findCachedView(R.id.accuracy_switch1)).isChecked();

                  Intrinsics.checkNotNull(isAccuracyChecked);

                  if (isAccuracyChecked) {

                     // areEqual against true treats a false or null flag the same way, so both
                     // take the branch that also switches coordinates on.
                     if (Intrinsics.areEqual(f.photoCoordinatesEnabled, true)) {
                        SharedPreferences sharedPreferences = f.prefs;
                        if (sharedPreferences == null) {
                           // prefs must be set before any switch event arrives; if it is still
                           // null this throws an uninitialized-property exception, and the throw
                           // null after it only ends the path.
                           Intrinsics.throwUninitializedPropertyAccessException("prefs");
                           throw null;
                        }
                        sharedPreferences.edit().putBoolean("photoAccuracyPref", true).apply();

                     } else {
                        SharedPreferences sharedPreferences4 = f.prefs;
                        if (sharedPreferences4 == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("prefs");
                           throw null;
                        }
                        sharedPreferences4.edit().putBoolean("photoAccuracyPref", true).apply();
                        ((CheckBox) f.findCachedView(R.id.accuracy_switch1)).setChecked(true);

                        // Coordinates are saved and their box checked after accuracy, so both
                        // preferences end up true. For example, accuracy on with coordinates off
                        // leaves photoAccuracyPref=true and photoCoordinatesPref=true, both boxes
                        // checked, and a long toast shown.
                        SharedPreferences sharedPreferences3 = f.prefs;
                        if (sharedPreferences3 == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("prefs");
                           throw null;
                        }
                        sharedPreferences3.edit().putBoolean("photoCoordinatesPref", true).apply();
                        ((CheckBox) f.findCachedView(R.id.coordinates_switch1)).setChecked(true);
                        Toast.makeText(f.getContext(), R.string.coordinates_photo_activated, android.widget.Toast.LENGTH_LONG).show();
                     }
                  } else {
                     SharedPreferences sharedPreferences5 = f.prefs;
                     if (sharedPreferences5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                     }
                     // Turning accuracy off never changes the coordinates setting.
                     sharedPreferences5.edit().putBoolean("photoAccuracyPref", false).apply();
                  }
               }
               break;


            default:
               {
                  SettingsFragment f = fragment;

                  Intrinsics.checkNotNullParameter(f, "this$0");

                  final Boolean isNotesChecked = ((CheckBox) f.findCachedView(R.id.notes_switch1)).isChecked();

                  Intrinsics.checkNotNull(isNotesChecked);

                  if (isNotesChecked) {
                     SharedPreferences sharedPreferences = f.prefs;
                     if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                     }
                     sharedPreferences.edit().putBoolean("photoNotesPref", true).apply();

                  } else {

                     // Photo notes were just turned off; whether that is accepted without more
                     // steps depends on the file-name notes box.
                     CheckBox fileNotes = (CheckBox) f.findCachedView(R.id.notes_switch2);
                     Intrinsics.checkNotNull(fileNotes);
                     // File-name notes are still on, so photo notes can go off with no other
                     // change.
                     if (fileNotes.isChecked()) {

                        SharedPreferences sharedPreferences4 = f.prefs;
                        if (sharedPreferences4 == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("prefs");
                           throw null;
                        }
                        sharedPreferences4.edit().putBoolean("photoNotesPref", false).apply();
                     } else {
                        SharedPreferences sharedPreferences5 = f.prefs;
                        if (sharedPreferences5 == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("prefs");
                           throw null;
                        }
                        // Both would be off. photoNotesPref is still saved as false, but the
                        // file-name notes box is forced on and the toast says notes stay on. For
                        // example, photo off with file off ends as photo off with the file box
                        // checked.
                        sharedPreferences5.edit().putBoolean("photoNotesPref", false).apply();
                        ((CheckBox) f.findCachedView(R.id.notes_switch2)).setChecked(true);
                        Toast.makeText(f.requireContext(), R.string.notes_always_on, android.widget.Toast.LENGTH_LONG).show();
                     }
                  }
               }
               break;
         }
      }
   }
