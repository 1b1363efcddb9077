/*
 * Persists one checkbox setting to SharedPreferences whenever a checkbox changes, and kind chooses
 * which one: 0 handles accuracy_switch1 of a PreferenceIntroActivity, 1 handles its
 * reference_switch1, and any other value handles address_switch1 of a SettingsFragment. Each
 * branch ignores the isChecked argument and reads the CheckBox through _$_findCachedViewById, then
 * writes true or false under a fixed key with apply(). Turning accuracy on while the activity's
 * photoCoordinates is not true also turns coordinates on, both in preferences and on screen, and
 * shows a toast.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AccuracySwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged; the constructor takes it as its second argument.
     */
    public final int kind;
    /**
     * Must be a PreferenceIntroActivity when kind is 0 or 1 and a SettingsFragment otherwise, or
     * the cast in onCheckedChanged throws ClassCastException.
     */
    public final Object target;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                PreferenceIntroActivity this$0 = (PreferenceIntroActivity) target;
                int i = PreferenceIntroActivity.CLASS_INIT_MARKER;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The box is looked up again instead of trusting isChecked, so the stored value
                // follows the box's state at the time of the call.
                CheckBox accuracy_switch1 = (CheckBox) this$0._$_findCachedViewById(R.id.accuracy_switch1);
                Intrinsics.checkNotNull(accuracy_switch1);
                Boolean isChecked2 = accuracy_switch1.isChecked();
                Intrinsics.checkNotNull(isChecked2);
                if (isChecked2.booleanValue()) {
                    // Accuracy needs coordinates here. If photoCoordinates is already equal to
                    // true, only the accuracy flag is stored. Any other value, false or null
                    // included, falls through to the branch that also enables coordinates.
                    if (Intrinsics.areEqual(this$0.photoCoordinates, (Object) true)) {
                        SharedPreferences sharedPreferences = this$0.prefs;
                        // prefs must be initialised before any change is delivered; a null prefs
                        // makes the Kotlin runtime throw UninitializedPropertyAccessException, and
                        // the throw null after it is never reached.
                        if (sharedPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        sharedPreferences.edit().putBoolean("photoAccuracyPref", true).apply();
                        return;
                    }
                    SharedPreferences sharedPreferences2 = this$0.prefs;
                    if (sharedPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences2.edit().putBoolean("photoAccuracyPref", true).apply();
                    CheckBox accuracy_switch12 = (CheckBox) this$0._$_findCachedViewById(R.id.accuracy_switch1);
                    Intrinsics.checkNotNull(accuracy_switch12);
                    accuracy_switch12.setChecked(true);
                    // Example: photoCoordinates is false and the user ticks accuracy_switch1; this
                    // path stores photoAccuracyPref=true and photoCoordinatesPref=true, leaves
                    // both accuracy_switch1 and coordinates_switch1 checked and shows
                    // coordinates_photo_activated.
                    SharedPreferences sharedPreferences3 = this$0.prefs;
                    if (sharedPreferences3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences3.edit().putBoolean("photoCoordinatesPref", true).apply();
                    CheckBox coordinates_switch1 = (CheckBox) this$0._$_findCachedViewById(R.id.coordinates_switch1);
                    Intrinsics.checkNotNull(coordinates_switch1);
                    coordinates_switch1.setChecked(true);
                    Toast.makeText(this$0, R.string.coordinates_photo_activated, 1).show();
                    return;
                }
                SharedPreferences sharedPreferences4 = this$0.prefs;
                if (sharedPreferences4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Unticking accuracy stores false for accuracy only; photoCoordinatesPref keeps
                // whatever value it had.
                sharedPreferences4.edit().putBoolean("photoAccuracyPref", false).apply();
                return;
            // Reference box: copies the state of reference_switch1 into photoReferencePref, with
            // no coupling to other settings.
            case 1:
                PreferenceIntroActivity this$02 = (PreferenceIntroActivity) target;
                int i2 = PreferenceIntroActivity.CLASS_INIT_MARKER;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                CheckBox reference_switch1 = (CheckBox) this$02._$_findCachedViewById(R.id.reference_switch1);
                Intrinsics.checkNotNull(reference_switch1);
                Boolean isChecked3 = reference_switch1.isChecked();
                Intrinsics.checkNotNull(isChecked3);
                if (isChecked3.booleanValue()) {
                    SharedPreferences sharedPreferences5 = this$02.prefs;
                    if (sharedPreferences5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences5.edit().putBoolean("photoReferencePref", true).apply();
                    return;
                }
                SharedPreferences sharedPreferences6 = this$02.prefs;
                if (sharedPreferences6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                sharedPreferences6.edit().putBoolean("photoReferencePref", false).apply();
                return;
            // Every kind other than 0 and 1 lands here and treats target as a SettingsFragment,
            // copying the state of address_switch1 into photoAddressPref.
            default:
                SettingsFragment this$03 = (SettingsFragment) target;
                int i3 = SettingsFragment.CLASS_INIT_MARKER;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                CheckBox address_switch1 = (CheckBox) this$03._$_findCachedViewById(R.id.address_switch1);
                Intrinsics.checkNotNull(address_switch1);
                Boolean isChecked4 = address_switch1.isChecked();
                Intrinsics.checkNotNull(isChecked4);
                if (isChecked4.booleanValue()) {
                    SharedPreferences sharedPreferences7 = this$03.prefs;
                    if (sharedPreferences7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences7.edit().putBoolean("photoAddressPref", true).apply();
                    return;
                }
                SharedPreferences sharedPreferences8 = this$03.prefs;
                if (sharedPreferences8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                sharedPreferences8.edit().putBoolean("photoAddressPref", false).apply();
                return;
        }
    }

    public AccuracySwitchListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
