/*
 * Drives two parts of the camera screen's photo options, picked by kind. Kind 0 fills the note
 * field's autocomplete with the notes held by AppState.scope, sizes the dropdown to the note count
 * and opens it at once. Any other kind toggles the photo settings panel. When the panel is gone,
 * it is shown and the settings button becomes a close icon. All flash and timer icons are then
 * reset to plain, and those matching the stored flash mode and the fragment's timer value are
 * switched to yellow. Otherwise hidePhotoSettings closes the panel.
 */
package app.listeners2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import core.AppState;
import app.core.AppSettings;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoSettingsClickListener implements View.OnClickListener {
  /**
   * 0 selects the notes dropdown; every other value selects the settings-panel toggle.
   */
  public final int kind;

  public final CameraFragment fragment;

  public PhotoSettingsClickListener(
      CameraFragment fragment,
      int kind) {
    super();
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    CameraFragment camera = fragment;

    switch (kind) {
      case 0: {
        Intrinsics.checkNotNullParameter(camera, "this$0");
        Context context = camera.requireContext();
        // The notes come from the app-wide AppSettings object reached through AppState, not from
        // the fragment itself.
        AppSettings cameraUtils = AppState.scope;
        Context noteContext = camera.requireContext();
        Intrinsics.checkNotNullExpressionValue(noteContext, "requireContext()");
        String[] notes = cameraUtils.loadNotes(noteContext);
        // The adapter is stored on the fragment as labelAdapter and then read back from that field
        // below before it is attached to the autocomplete field.
        camera.labelAdapter = new ArrayAdapter<>(context, R.layout.previous_notes_dropdown, notes);
        Context countContext = camera.requireContext();
        Intrinsics.checkNotNullExpressionValue(countContext, "requireContext()");
        // The notes are loaded a second time just to count them, and this count picks the dropdown
        // height.
        int noteCount = cameraUtils.loadNotes(countContext).length;
        // Height steps with the count: 1 note gets forty_dp and 2 notes get eighty_dp. Any other
        // count, including 0 or 3 and more, gets hundred_twenty_dp, so a longer list scrolls
        // within that height.
        if (noteCount != 1) {
          if (noteCount != 2) {
            camera.getAutocomplete().setDropDownHeight((int) camera.getResources().getDimension(R.dimen.hundred_twenty_dp));
          } else {
            camera.getAutocomplete().setDropDownHeight((int) camera.getResources().getDimension(R.dimen.eighty_dp));
          }
        } else {
          camera.getAutocomplete().setDropDownHeight((int) camera.getResources().getDimension(R.dimen.forty_dp));
        }

        // With a threshold of 500 characters, typing practically never opens the list by
        // filtering; the list appears through the explicit showDropDown call below, showing all
        // notes, and at most three lines of text are shown in the field.
        camera.getAutocomplete().setThreshold(500);
        camera.getAutocomplete().setMaxLines(3);
        AutoCompleteTextView autocomplete = camera.getAutocomplete();
        ArrayAdapter adapter = camera.labelAdapter;
        if (adapter == null) {
          // Throws if labelAdapter is null, although it was assigned a few lines above in this
          // same branch.
          Intrinsics.throwUninitializedPropertyAccessException("adapter");
          throw null;
        }
        autocomplete.setAdapter(adapter);
        camera.getAutocomplete().showDropDown();
        break;
      }
      default: {
        Intrinsics.checkNotNullParameter(camera, "this$0");
        View controls = camera.controls;
        if (controls == null) {
          Intrinsics.throwUninitializedPropertyAccessException("controls");
          throw null;
        }
        // 8 is View.GONE: only a gone panel is opened here, while VISIBLE or INVISIBLE sends the
        // click to hidePhotoSettings in the else branch.
        if (((LinearLayout) controls.findViewById(R.id.photo_settings_layout)).getVisibility() == 8) {
          controls = camera.controls;
          if (controls == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
          }
          ((LinearLayout) controls.findViewById(R.id.photo_settings_layout)).setVisibility(0);
          // While the panel is open, the settings button shows a close icon padded by thirteen_dp
          // on all four sides.
          controls = camera.controls;
          if (controls == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
          }
          ((ImageButton) controls.findViewById(R.id.camera_photo_settings_button))
              .setImageResource(R.drawable.ic_close_white_thin);
          int padding = (int) camera.getResources().getDimension(R.dimen.thirteen_dp);
          controls = camera.controls;
          if (controls == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
          }
          ((ImageButton) controls.findViewById(R.id.camera_photo_settings_button))
              .setPadding(padding, padding, padding, padding);
          // All three flash icons are first set to their plain versions, so whatever was shown
          // before, at most one yellow flash icon remains after the highlight step.
          controls = camera.controls;
          if (controls == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
          }
          ((ImageButton) controls.findViewById(R.id.photo_settings_flash_off))
              .setImageResource(R.drawable.ic_flash_off);
          controls = camera.controls;
          if (controls == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
          }
          ((ImageButton) controls.findViewById(R.id.photo_settings_auto_flash))
              .setImageResource(R.drawable.ic_flash_auto);
          controls = camera.controls;
          if (controls == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
          }
          ((ImageButton) controls.findViewById(R.id.photo_settings_flash_on))
              .setImageResource(R.drawable.ic_flash_on);
          SharedPreferences prefs = camera.prefs;
          if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
          }
          // Highlight the current flash mode
          int flashMode = prefs.getInt("flash_mode", 2);
          // A missing flash_mode reads as 2. Mode 0 turns the auto-flash icon yellow, 1 the
          // flash-on icon and 2 the flash-off icon; any other value leaves all three plain.
          if (flashMode != 0) {
            if (flashMode != 1) {
              if (flashMode == 2) {
                controls = camera.controls;
                if (controls == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("controls");
                  throw null;
                }
                ((ImageButton) controls.findViewById(R.id.photo_settings_flash_off))
                    .setImageResource(R.drawable.ic_flash_off_yellow);
              }
            } else {
              controls = camera.controls;
              if (controls == null) {
                Intrinsics.throwUninitializedPropertyAccessException("controls");
                throw null;
              }
              ((ImageButton) controls.findViewById(R.id.photo_settings_flash_on))
                  .setImageResource(R.drawable.ic_flash_on_yellow);
            }
          } else {
            controls = camera.controls;
            if (controls == null) {
              Intrinsics.throwUninitializedPropertyAccessException("controls");
              throw null;
            }
            ((ImageButton) controls.findViewById(R.id.photo_settings_auto_flash))
                .setImageResource(R.drawable.ic_flash_auto_yellow);
          }

          // The timer icons are reset to plain in the same way before the current timer value is
          // highlighted.
          controls = camera.controls;
          if (controls == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
          }
          ((ImageButton) controls.findViewById(R.id.photo_settings_no_timer_button))
              .setImageResource(R.drawable.ic_timer_0sec);
          controls = camera.controls;
          if (controls == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
          }
          ((ImageButton) controls.findViewById(R.id.photo_settings_5sec_timer_button))
              .setImageResource(R.drawable.ic_timer_5sec);
          controls = camera.controls;
          if (controls == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controls");
            throw null;
          }
          ((ImageButton) controls.findViewById(R.id.photo_settings_10sec_timer_button))
              .setImageResource(R.drawable.ic_timer_10sec);

          // Highlight the current timer delay
          int delay = camera.lastIndex;
          // lastIndex is compared with 0, 5 and 10, which match the no-timer, 5-second and
          // 10-second buttons; any other value leaves all three timer icons plain.
          if (delay != 0) {
            if (delay != 5) {
              if (delay == 10) {
                controls = camera.controls;
                if (controls == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("controls");
                  throw null;
                }
                ((ImageButton) controls.findViewById(R.id.photo_settings_10sec_timer_button))
                    .setImageResource(R.drawable.ic_timer_10sec_yellow);
              }
            } else {
              controls = camera.controls;
              if (controls == null) {
                Intrinsics.throwUninitializedPropertyAccessException("controls");
                throw null;
              }
              ((ImageButton) controls.findViewById(R.id.photo_settings_5sec_timer_button))
                  .setImageResource(R.drawable.ic_timer_5sec_yellow);
            }
          } else {
            controls = camera.controls;
            if (controls == null) {
              Intrinsics.throwUninitializedPropertyAccessException("controls");
              throw null;
            }
            ((ImageButton) controls.findViewById(R.id.photo_settings_no_timer_button))
                .setImageResource(R.drawable.ic_timer_0sec_yellow);
          }
        } else {
          // Closing is handled entirely by the fragment; this is the same call the flash listener
          // makes after it saves a mode.
          camera.hidePhotoSettings();
        }
        break;
      }
    }
  }
}
