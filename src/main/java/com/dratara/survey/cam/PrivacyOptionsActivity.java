/*
 * Privacy options screen. onCreate publishes the default and the private "surveycam" preference
 * stores on AppState, resets the consent switches and hooks the technical-cookies row and the
 * accept button to listeners. onRequestPermissionsResult routes the user once results for the five
 * storage, location and camera permissions come back. If all five are granted it opens
 * MainActivity and closes this screen; otherwise it opens SettingsPermissionsActivity or
 * PermissionsActivity, depending on whether any rationale can still be shown. Views are fetched
 * through findView, which memoizes them in viewCache.
 */
package com.dratara.survey.cam;

import com.dratara.survey.cam.ui.activity.MainActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import core.AppState;
import app.gallery.preview.MultiClickListener;
import app.gallery.preview.PrivacyClickListener;

import com.dratara.survey.cam.permissions.PermissionsActivity;
import com.dratara.survey.cam.permissions.SettingsPermissionsActivity;

import androidx.core.app.ActivityCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PrivacyOptionsActivity extends AppCompatActivity {
    public static final int $stable;
    /**
     * Maps layout ids to views already found; findView fills it lazily, and it lives as long as
     * this activity instance.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_options);
        // Both stores are assigned on AppState before the listeners below are created. Mode 0
        // opens the "surveycam" file as private to the app.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppState.defaultPreferences = preferences;
        preferences = getSharedPreferences("surveycam", 0);
        AppState.preferences = preferences;
        ((SwitchCompat) findView(R.id.analytics_switch)).setChecked(false);
        ((SwitchCompat) findView(R.id.crashlytics_switch)).setChecked(false);
        ((SwitchCompat) findView(R.id.ads_switch)).setChecked(false);
        ((SwitchCompat) findView(R.id.technical_cookies_switch)).setChecked(true);
        ((TextView) findView(R.id.accept_notices)).setMovementMethod(LinkMovementMethod.getInstance());
        ((ConstraintLayout) findView(R.id.technical_cookies_layout)).setOnClickListener(new MultiClickListener(this, 0));
        ((Button) findView(R.id.accept_btn)).setOnClickListener(new PrivacyClickListener(this, 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            return;
        }

        // Each of the five permissions is seeded with 0, which is
        // PackageManager.PERMISSION_GRANTED, and then overwritten by the returned results, so a
        // permission absent from the result arrays counts as granted. For example, with results
        // READ=0 and CAMERA=-1, the chain below passes the seeded or granted entries and stops at
        // CAMERA.
        Map permissionMap = new HashMap();
        permissionMap.put("android.permission.READ_EXTERNAL_STORAGE", 0);
        permissionMap.put("android.permission.WRITE_EXTERNAL_STORAGE", 0);
        permissionMap.put("android.permission.ACCESS_COARSE_LOCATION", 0);
        permissionMap.put("android.permission.ACCESS_FINE_LOCATION", 0);
        permissionMap.put("android.permission.CAMERA", 0);
        // An empty result array, as when the request is interrupted, leaves the screen as it is
        // with no navigation.
        if (grantResults.length > 0) {
            int index = 0;

            for(int count = permissions.length; index < count; ++index) {
                permissionMap.put(permissions[index], grantResults[index]);
            }

            Integer granted = (Integer)permissionMap.get("android.permission.READ_EXTERNAL_STORAGE");
            if (granted != null && granted == 0) {
                granted = (Integer)permissionMap.get("android.permission.WRITE_EXTERNAL_STORAGE");
                if (granted != null && granted == 0) {
                    granted = (Integer)permissionMap.get("android.permission.ACCESS_COARSE_LOCATION");
                    if (granted != null && granted == 0) {
                        granted = (Integer)permissionMap.get("android.permission.ACCESS_FINE_LOCATION");
                        if (granted != null && granted == 0) {
                            granted = (Integer)permissionMap.get("android.permission.CAMERA");
                            if (granted != null && granted == 0) {
                                // finish() removes this screen from the back stack, so pressing
                                // back in MainActivity does not return to the options.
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
                // At least one permission can still show a rationale, so the user is sent to the
                // in-app permission screen to be asked again.
                this.startActivity(new Intent(this, PermissionsActivity.class));
            }
        }

    }

    public View findView(int id) {
        Map cache = this.viewCache;
        View view = (View)cache.get(id);
        // A failed lookup is not stored, so a missing id is searched again on each call.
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
