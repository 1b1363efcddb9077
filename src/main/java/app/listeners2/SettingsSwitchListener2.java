/*
 * Reacts to a settings check box change by reading the check box's own state and writing the
 * matching boolean preference. Two rules are kept: turning on photo accuracy also turns on photo
 * coordinates, and unchecking the second file note switch never leaves both note switches off.
 * Turning on the logo without a stored logo path is refused, and a dialog is shown instead.
 */
package app.listeners2;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.listeners.DialogClickListener;
import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.SettingsFragment;
import i4.f_2;

// 0: photo accuracy switch, 1: file notes switch, anything else: logo switch of PreferenceIntroActivity
public final class SettingsSwitchListener2 implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set once by the constructor. It also fixes which class target is cast to, so a mismatched
     * pair throws a ClassCastException on the first change.
     */
    public final int TYPE;

    public final Object target;

    public SettingsSwitchListener2(Object target, int code) {
        this.TYPE = code;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Each case reads the check box again through findCachedView instead of using b, so the
        // stored value follows the view's state at the time of the call.
        switch (TYPE) {

            case 0: {

                SettingsFragment fragment = (SettingsFragment) target;
                int i = SettingsFragment.NO_FLAGS;

                f_2.g(fragment, "this$0");

                CheckBox accuracy_sw = (CheckBox) fragment.findCachedView(R.id.accuracy_switch1);
                f_2.e(accuracy_sw);
                Boolean accuracy_isChecked = accuracy_sw.isChecked();
                f_2.e(accuracy_isChecked);
                if (accuracy_isChecked) {
                    // When photoCoordinatesOn passes the f_2.a test against true, only the
                    // accuracy preference is written; otherwise coordinates are switched on as
                    // well.
                    if (f_2.a(fragment.photoCoordinatesOn, true)) {
                        SharedPreferences prefs = fragment.prefs;
                        if (prefs == null) {
                            f_2.s("prefs");
                            throw null;
                        }
                        prefs.edit().putBoolean("photoAccuracyPref",true).apply();
                    } else {
                        SharedPreferences prefs = fragment.prefs;
                        if (prefs == null) {
                            f_2.s("prefs");
                            throw null;
                        }
                        prefs.edit().putBoolean("photoAccuracyPref",true).apply();
                        CheckBox accuracy_sw2 = (CheckBox) fragment.findCachedView(R.id.accuracy_switch1);
                        f_2.e(accuracy_sw2);
                        // The accuracy box is already checked here, and setChecked with an
                        // unchanged value does not notify listeners again, so this does not
                        // recurse.
                        accuracy_sw2.setChecked(true);

                        prefs = fragment.prefs;
                        if (prefs == null) {
                            f_2.s("prefs");
                            throw null;
                        }
                        // Accuracy needs coordinates, so the coordinates preference and its check
                        // box are turned on too, and a long toast tells the user.
                        prefs.edit().putBoolean("photoCoordinatesPref",true).apply();
                        CheckBox coordinates_sw2 = (CheckBox) fragment.findCachedView(R.id.coordinates_switch1);
                        f_2.e(coordinates_sw2);
                        coordinates_sw2.setChecked(true);
                        Toast.makeText(fragment.getContext(), R.string.coordinates_photo_activated, Toast.LENGTH_LONG).show();
                    }
                } else {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        f_2.s("prefs");
                        throw null;
                    }
                    // Unchecking accuracy clears only its own preference; coordinates are left as
                    // they are.
                    prefs.edit().putBoolean("photoAccuracyPref",false).apply(); }


                break;
            }

            case 1: {

                SettingsFragment fragment = (SettingsFragment) target;
                int i = SettingsFragment.NO_FLAGS;

                f_2.g(fragment, "this$0");

                CheckBox notes_sw2 = (CheckBox) fragment.findCachedView(R.id.notes_switch2);
                f_2.e(notes_sw2);

                Boolean isChecked1 = notes_sw2.isChecked();
                f_2.e(isChecked1);
                // With notes_switch2 on, fileNotesPref is stored true without looking at
                // notes_switch1.
                if (isChecked1) {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        f_2.s("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("fileNotesPref", true).apply();
                } else {
                    CheckBox notes_sw1 = (CheckBox) fragment.findCachedView(R.id.notes_switch1);
                    f_2.e(notes_sw1);

                    // When notes_switch1 is still on, turning notes_switch2 off just stores false.
                    if (notes_sw1.isChecked()) {
                        SharedPreferences prefs = fragment.prefs;
                        if (prefs == null) {
                            f_2.s("prefs");
                            throw null;
                        }
                        prefs.edit().putBoolean("fileNotesPref", false).apply();
                    } else {
                        SharedPreferences prefs = fragment.prefs;
                        if (prefs == null) {
                            f_2.s("prefs");
                            throw null;
                        }
                        // With both switches off, fileNotesPref is stored false and notes_switch1
                        // is turned back on with a toast. For example, unchecking notes_switch2
                        // while notes_switch1 is off leaves notes_switch1 checked.
                        prefs.edit().putBoolean("fileNotesPref", false).apply();
                        CheckBox notes_sw3 = (CheckBox) fragment.findCachedView(R.id.notes_switch1);
                        f_2.e(notes_sw3);
                        notes_sw3.setChecked(true);
                        Toast.makeText(fragment.requireContext(), R.string.notes_always_on, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }

            default: {

                PreferenceIntroActivity activity = (PreferenceIntroActivity) target;
                int i = PreferenceIntroActivity.DEFAULT_INDEX;
                f_2.g(activity, "this$0");

                CheckBox logo_sw1 = (CheckBox) activity.findCachedView(R.id.logo_switch1);
                f_2.e(logo_sw1);

                Boolean logo_isChecked = logo_sw1.isChecked();
                f_2.e(logo_isChecked);
                if (logo_isChecked) {
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        f_2.s("prefs");
                        throw null;
                    }
                    // A missing logoPath reads as the empty default. In that case the logo box is
                    // unchecked, a confirm dialog asks for a logo, and photoLogoPref is not
                    // written in this path.
                    if (f_2.a(prefs.getString("logoPath", ""), "")) {
                        CheckBox logo_sw = (CheckBox) activity.findCachedView(R.id.logo_switch1);
                        f_2.e(logo_sw);
                        logo_sw.setChecked(false);
                        activity.showConfirmDialog(R.string.select_logo_in_settings,
                                new DialogClickListener(activity, 0));
                    } else {
                        // With a stored logo path, turning the logo box on stores photoLogoPref
                        // true.
                        SharedPreferences prefs2 = activity.prefs;
                        if (prefs2 == null) {
                            f_2.s("prefs");
                            throw null;
                        }
                        prefs2.edit().putBoolean("photoLogoPref",true).apply();
                    }

                } else {
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        f_2.s("prefs");
                        throw null;
                    }
                    // Unchecking the logo box clears photoLogoPref.
                    prefs.edit().putBoolean("photoLogoPref", false).apply();
                }

                break;

            }
        }
    }
}
