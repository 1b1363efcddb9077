/*
 * Copies the state of three checkboxes into boolean preferences, picked by kind. Kinds 0 and 1
 * read the project or company checkbox of a SettingsFragment and write photoProjectPref or
 * photoCompanyPref. Any other kind reads the date-time checkbox of a PreferenceIntroActivity and
 * writes photoDateTimePref. Each branch saves the box's current state with apply.
 */
package app.listeners2;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.SettingsFragment;
import i4.f_2;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final int kind;

  /**
   * Must be a SettingsFragment for kinds 0 and 1 and a PreferenceIntroActivity otherwise; a
   * mismatch fails with a ClassCastException at the cast in onCheckedChanged.
   */
  public final Object owner;

  public SwitchCheckedListener(
      Object owner,
      int kind) {
    super();
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    switch (kind) {
      case 0: {
        SettingsFragment settings = (SettingsFragment) owner;
        f_2.g(settings, "this$0");
        // The state is read from the checkbox found by id, not from the isChecked argument, so the
        // saved value is that of project_switch1 whichever button this listener is attached to.
        CheckBox box = (CheckBox) settings.findCachedView(R.id.project_switch1);
        f_2.e(box);
        Boolean checked = box.isChecked();
        f_2.e(checked);
        // The two branches differ only in the value written, so after a change photoProjectPref
        // equals the checkbox state.
        if (checked) {
          SharedPreferences prefs = settings.prefs;
          if (prefs == null) {
            f_2.s("prefs");
            throw null;
          }
          prefs.edit().putBoolean("photoProjectPref", true).apply();
        } else {
          SharedPreferences prefs = settings.prefs;
          if (prefs == null) {
            f_2.s("prefs");
            throw null;
          }
          prefs.edit().putBoolean("photoProjectPref", false).apply();
        }
        break;
      }
      case 1: {
        SettingsFragment settings = (SettingsFragment) owner;
        f_2.g(settings, "this$0");
        // Follows the same pattern as kind 0, for company_switch1 and photoCompanyPref.
        CheckBox box = (CheckBox) settings.findCachedView(R.id.company_switch1);
        f_2.e(box);
        Boolean checked = box.isChecked();
        f_2.e(checked);
        if (checked) {
          SharedPreferences prefs = settings.prefs;
          if (prefs == null) {
            f_2.s("prefs");
            throw null;
          }
          prefs.edit().putBoolean("photoCompanyPref", true).apply();
        } else {
          SharedPreferences prefs = settings.prefs;
          if (prefs == null) {
            f_2.s("prefs");
            throw null;
          }
          prefs.edit().putBoolean("photoCompanyPref", false).apply();
        }
        break;
      }
      default: {
        PreferenceIntroActivity activity = (PreferenceIntroActivity) owner;
        f_2.g(activity, "this$0");
        // Here the owner is an activity, and its own findCachedView and prefs are used, for
        // date_time_switch1 and photoDateTimePref.
        CheckBox box = (CheckBox) activity.findCachedView(R.id.date_time_switch1);
        f_2.e(box);
        Boolean checked = box.isChecked();
        f_2.e(checked);
        if (checked) {
          SharedPreferences prefs = activity.prefs;
          if (prefs == null) {
            f_2.s("prefs");
            throw null;
          }
          prefs.edit().putBoolean("photoDateTimePref", true).apply();
        } else {
          SharedPreferences prefs = activity.prefs;
          if (prefs == null) {
            f_2.s("prefs");
            throw null;
          }
          prefs.edit().putBoolean("photoDateTimePref", false).apply();
        }
        break;
      }
    }
  }
}
