/*
 * One click handler shared by two screens and picked by type. Type 0 shows a toast with the
 * technical-cookies explanation on the privacy options screen. Any other type empties the company
 * name field in the camera fragment and stores an empty companyName preference.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.dratara.survey.cam.PrivacyOptionsActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

import core.AppState;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 takes the fragment branch, so target must then be a CameraFragment or
     * the cast throws ClassCastException.
     */
    public final int type; // 0 privacy; 1 fragment
    public final Object target;

    public SettingsClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                PrivacyOptionsActivity activity = (PrivacyOptionsActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(v, "v");
                AppState.scope.showToast(activity, activity.getResources().getString(R.string.explanation_technical_cookies_settings), 1);
                break;
            default:
                CameraFragment fragment = (CameraFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Clearing both the field and the stored value keeps the screen and the preference
                // in step, so the old name is not restored from the preference.
                EditText editText = fragment.container.findViewById(R.id.interface_company_insert);
                editText.setText("");
                fragment.prefs.edit().putString("companyName", "").apply();
                break;
        }
    }
}
