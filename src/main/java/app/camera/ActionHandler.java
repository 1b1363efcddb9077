package app.camera;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.dratara.survey.cam.PrivacyPolicyActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.AdvancedSettingsFragment;
import com.dratara.survey.cam.ui.fragment.PrivacySettingsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.cam.tutorial.AdvancedSettingsOkListener;
import core.AppState;

/**
 * One handler implements many callback interfaces (the library ones are in
 * ActionHandler.library.java). The method that is called, together with kind, decides how target and
 * the input are cast, so a kind paired with the wrong target type fails with ClassCastException.
 */
public final class ActionHandler
    implements Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {

    public final int kind;
    public final Object target;

    public ActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PrivacySettingsFragment this$0 = (PrivacySettingsFragment) target;
        Intent intent = new Intent(
                this$0.requireContext(),
                PrivacyPolicyActivity.class);
        this$0.startActivity(intent);
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AdvancedSettingsFragment this$0 = (AdvancedSettingsFragment) target;
        // Both bottom watermark positions count as "bottom". Every other value, including null,
        // counts as "top".
        String reorder = "top";
        if (Objects.equals(newValue, "watermark_bottom_left")
                || Objects.equals(newValue, "watermark_bottom_right")) {
            reorder = "bottom";
        }
        // The texts are reordered only when the side changes: currentKey holds the side the
        // position list was opened on (PreferenceListener kind 8).
        if (!Objects.equals(this$0.currentKey, reorder)) {
            // infoList is replaced first. The stored texts for watermark1 through watermark8 are
            // then added in key order, each with its string resource as the default.
            this$0.infoList = new ArrayList<>();
            List<String> list = this$0.getInfoList();
            SharedPreferences preferences = AppState.getPreferences();
            list.add(preferences.getString("watermark1", this$0.getString(R.string.company_name)));
            list.add(preferences.getString("watermark2", this$0.getString(R.string.project_name)));
            list.add(preferences.getString("watermark3", this$0.getString(R.string.chainage_reference)));
            list.add(preferences.getString("watermark4", this$0.getString(R.string.notes)));
            list.add(preferences.getString("watermark5", this$0.getString(R.string.date_time)));
            list.add(preferences.getString("watermark6", this$0.getString(R.string.coordinates_accuracy)));
            list.add(preferences.getString("watermark7", this$0.getString(R.string.altitude)));
            list.add(preferences.getString("watermark8", this$0.requireContext().getResources().getString(R.string.address)));
            // watermark1 receives entry 7 and watermark8 receives entry 0, so getInfoList() must
            // hold eight entries here. Each position is read before apply(), so its old value is
            // mirrored within 0..7: a stored 2 becomes 5, and a missing address value (default 7)
            // becomes 0.
            int defaultInt = 7;
            // Store the watermark texts in reverse order
            preferences.edit()
                    .putString("watermark1", list.get(7))
                    .putString("watermark2", list.get(6))
                    .putString("watermark3", list.get(5))
                    .putString("watermark4", list.get(4))
                    .putString("watermark5", list.get(3))
                    .putString("watermark6", list.get(2))
                    .putString("watermark7", list.get(1))
                    .putString("watermark8", list.get(0))
                    .putInt("company_watermark_position", defaultInt - preferences.getInt("company_watermark_position", 0))
                    .putInt("project_watermark_position", defaultInt - preferences.getInt("project_watermark_position", 1))
                    .putInt("reference_watermark_position", defaultInt - preferences.getInt("reference_watermark_position", 2))
                    .putInt("notes_watermark_position", defaultInt - preferences.getInt("notes_watermark_position", 3))
                    .putInt("date_time_watermark_position", defaultInt - preferences.getInt("date_time_watermark_position", 4))
                    .putInt("coordinates_accuracy_watermark_position", defaultInt - preferences.getInt("coordinates_accuracy_watermark_position", 5))
                    .putInt("altitude_watermark_position", defaultInt - preferences.getInt("altitude_watermark_position", 6))
                    .putInt("address_watermark_position", defaultInt - preferences.getInt("address_watermark_position", defaultInt))
                    .apply();

            // The dialog only informs the user. Its button listener is a shared singleton.
            AdvancedSettingsOkListener listener = AdvancedSettingsOkListener.INSTANCE;
            new AlertDialog.Builder(
                    this$0
                            .requireContext(),
                    R.style.AlertDialog).setTitle(R.string.watermark_reorder_notification_title).setMessage(R.string.watermark_reorder_notification_text).setPositiveButton(R.string.positive_btn, listener).create().show();
        }

        // Returning true lets the preference store the new value.
        return true;
    }
}
