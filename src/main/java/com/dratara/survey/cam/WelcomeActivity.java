/*
 * First-run welcome notice. onCreate stores the default preferences on AppState, keeps the private
 * "surveycam" store in prefs, applies locale defaults and initializes the settings store, then
 * wires the links, the understand button and the manage-options text. onResume leaves for
 * MainActivity when the notice was shown before and all five storage, location and camera
 * permissions are held. onRequestPermissionsResult makes the same move after a request with code 1
 * and otherwise routes to a permission screen. Back needs two presses, and views come from
 * findView's cache.
 */
package com.dratara.survey.cam;

import com.dratara.survey.cam.ui.activity.MainActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import app.camera.UiTask;
import app.gallery.preview.ActivityClickListener;
import core.AppState;
import app.gallery.preview.NavigationClickListener;

import com.dratara.survey.cam.permissions.PermissionsActivity;
import com.dratara.survey.cam.permissions.SettingsPermissionsActivity;

import androidx.core.app.ActivityCompat;

import helpers.PermissionUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WelcomeActivity extends AppCompatActivity {

    public static final int $stable;
    /**
     * Private "surveycam" preferences, assigned in onCreate and read in onResume for the
     * welcomeShown flag. The activity lifecycle runs onCreate before onResume, so the field is set
     * when it is read.
     */
    public SharedPreferences prefs;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Set by the first back press; while it is true, the next press moves the task to the
     * background.
     */
    public boolean exitPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppState.setDefaultPreferences(preferences);
        preferences = getSharedPreferences("surveycam", 0);
        this.prefs = preferences;
        setContentView(R.layout.activity_welcome_notice);
        AppState.scope.applyLocaleDefaults(this);
        AppState.settingsStore.init(this);
        ((TextView) findView(R.id.accept_notices)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findView(R.id.text_privacy_notice)).setMovementMethod(LinkMovementMethod.getInstance());
        ((Button) findView(R.id.understand_btn)).setOnClickListener(new ActivityClickListener(this, 1));
        ((TextView) findView(R.id.manage_options)).setOnClickListener(new NavigationClickListener(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkSelfPermission returns 0, the value of PackageManager.PERMISSION_GRANTED, for a
        // granted permission. The check runs on every resume, including a return from a permission
        // or settings screen.
        int readStoragePermission = PermissionUtils.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        int writeStoragePermission = PermissionUtils.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int locPermission = PermissionUtils.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        int locFinePermission = PermissionUtils.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        int cameraPermission = PermissionUtils.checkSelfPermission(this, "android.permission.CAMERA");

        // Skip the welcome notice once it was shown and every permission is granted.
        if (readStoragePermission == 0 && locPermission == 0 && locFinePermission == 0
                && (writeStoragePermission == 0) && cameraPermission == 0
                && prefs.getBoolean("welcomeShown", false)) {
            // welcomeShown defaults to false, so on first launch the notice stays even when all
            // permissions are already granted. finish() keeps back from returning here.
            this.startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            return;
        }

        // Entries are seeded with 0 and overwritten by the returned results, so any of the five
        // missing from the arrays counts as granted. For example, results READ=0 and WRITE=0 with
        // the other three absent lead straight to MainActivity.
        Map permissionMap = new HashMap();
        permissionMap.put("android.permission.READ_EXTERNAL_STORAGE", 0);
        permissionMap.put("android.permission.WRITE_EXTERNAL_STORAGE", 0);
        permissionMap.put("android.permission.ACCESS_COARSE_LOCATION", 0);
        permissionMap.put("android.permission.ACCESS_FINE_LOCATION", 0);
        permissionMap.put("android.permission.CAMERA", 0);
        // An empty result, as when the request is interrupted, triggers no navigation.
        if (grantResults.length > 0) {
            int index = 0;

            for (int count = permissions.length; index < count; ++index) {
                permissionMap.put(permissions[index], grantResults[index]);
            }

            Integer granted = (Integer) permissionMap.get("android.permission.READ_EXTERNAL_STORAGE");
            if (granted != null && granted == 0) {
                granted = (Integer) permissionMap.get("android.permission.WRITE_EXTERNAL_STORAGE");
                if (granted != null && granted == 0) {
                    granted = (Integer) permissionMap.get("android.permission.ACCESS_COARSE_LOCATION");
                    if (granted != null && granted == 0) {
                        granted = (Integer) permissionMap.get("android.permission.ACCESS_FINE_LOCATION");
                        if (granted != null && granted == 0) {
                            granted = (Integer) permissionMap.get("android.permission.CAMERA");
                            if (granted != null && granted == 0) {
                                this.startActivity(new Intent(this, MainActivity.class));
                                this.finish();
                                return;
                            }
                        }
                    }
                }
            }

            // No rationale to show for any permission: send the user to the system settings.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                this.startActivity(new Intent(this, SettingsPermissionsActivity.class));
            } else {
                // Some permission can still show a rationale, so the user goes to
                // PermissionsActivity to be asked again.
                this.startActivity(new Intent(this, PermissionsActivity.class));
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Example: a first press at time t shows the back_btn toast and posts a UiTask for t+2000
        // ms. A second press while exitPending is still true sends the task to the background
        // instead of finishing it.
        if (this.exitPending) {
            this.moveTaskToBack(true);
        } else {
            this.exitPending = true;
            Toast.makeText(this, R.string.back_btn, Toast.LENGTH_SHORT).show();
            (new Handler()).postDelayed(new UiTask(this, 4), 2000L);
        }

    }

    public View findView(int id) {
        Map cache = this.viewCache;
        View view = (View) cache.get(id);
        // Only found views are cached; a missing id is looked up again on each call.
        if (view == null) {
            View found = this.getDelegate().findViewById(id);
            if (found != null) {
                view = found;
                cache.put(id, found);
            } else {
                view = null;
            }
        }

        return view;
    }

    static {
        $stable = 0;
    }
}
