/*
 * Routes a click to the next screen for one of three owners chosen by type, casting owner to
 * match. Types 0 and 1 move forward and finish the current activity, which removes it from the
 * back stack. Any other type opens the system settings without finishing, so Back returns to the
 * permissions screen.
 */
package app.gallery.preview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.dratara.survey.cam.ui.activity.MainActivity;
import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.PrivacyOptionsActivity;
import com.dratara.survey.cam.WelcomeActivity;
import com.dratara.survey.cam.permissions.SettingsPermissionsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {

    /**
     * 0 means PreferenceIntroActivity, 1 means WelcomeActivity, and any other value means
     * SettingsPermissionsActivity. A mismatched owner fails with ClassCastException.
     */
    public final int type;
    public final Object owner;

    public NavigationClickListener(Object activity, int type) {
        this.type = type;
        this.owner = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                PreferenceIntroActivity unifiedPreferenceIntroActivity = (PreferenceIntroActivity) this.owner;
                Intrinsics.checkNotNullParameter(unifiedPreferenceIntroActivity, "this$0");
                SharedPreferences prefs = unifiedPreferenceIntroActivity.prefs;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // welcomeShown is stored as true before MainActivity starts. An unset prefs throws
                // UninitializedPropertyAccessException instead.
                prefs.edit().putBoolean("welcomeShown", true).apply();
                unifiedPreferenceIntroActivity.startActivity(new Intent(unifiedPreferenceIntroActivity, MainActivity.class));
                unifiedPreferenceIntroActivity.finish();
                return;
            }
            case 1: {
                WelcomeActivity mainPreferenceActivity = (WelcomeActivity) this.owner;
                Intrinsics.checkNotNullParameter(mainPreferenceActivity, "this$0");
                mainPreferenceActivity.startActivity(new Intent(mainPreferenceActivity, PrivacyOptionsActivity.class));
                mainPreferenceActivity.finish();
                return;
            }
            default: {
                SettingsPermissionsActivity simplePermissionsActivity = (SettingsPermissionsActivity) this.owner;
                Intrinsics.checkNotNullParameter(simplePermissionsActivity, "this$0");
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI built from this app's package name makes the system settings
                // open this app's own details page, where its permissions can be changed.
                intent.setData(Uri.fromParts("package", simplePermissionsActivity.getPackageName(), null));
                simplePermissionsActivity.startActivity(intent);
                return;
            }
        }
    }

}
