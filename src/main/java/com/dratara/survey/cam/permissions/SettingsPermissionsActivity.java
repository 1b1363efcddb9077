/*
 * Waits on a screen until five permissions are granted: both storage permissions, both location
 * permissions and camera. onCreate shows the layout and wires its open_settings_btn to a
 * NavigationClickListener. Each onResume checks all five, and once every one is granted it starts
 * MainActivity and finishes. Back presses are counted through backPressedOnce.
 */
package com.dratara.survey.cam.permissions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dratara.survey.cam.ui.activity.MainActivity;
import com.dratara.survey.cam.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.gallery.preview.NavigationClickListener;

import app.camera.CameraSetupTask;
import helpers.PermissionUtils;

public final class SettingsPermissionsActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE = 0;
    /**
     * Set by the first back press. While it is true, the next back press moves the task to the
     * back.
     */
    public boolean backPressedOnce;

    public SettingsPermissionsActivity() {
        new LinkedHashMap();
    }

    // A second back press within two seconds sends the app to the background.
    @Override
    public void onBackPressed() {
        if (this.backPressedOnce) {
            moveTaskToBack(true);
            return;
        }
        this.backPressedOnce = true;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, R.string.back_btn, 0).show();
        // The Handler uses this thread's looper, so CameraSetupTask(this, 5) runs on it after 2000
        // ms.
        new Handler().postDelayed(new CameraSetupTask(this, 5), 2000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_permissions_settings);
        ((Button) findViewById(R.id.open_settings_btn)).setOnClickListener(new NavigationClickListener(this, 2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, including when the user returns from another screen, so
        // permissions granted elsewhere are noticed here.
        int readStorage = PermissionUtils.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        int writeStorage = PermissionUtils.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int coarseLocation = PermissionUtils.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        int fineLocation = PermissionUtils.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        int camera = PermissionUtils.checkSelfPermission(this, "android.permission.CAMERA");
        new ArrayList();
        // 0 is PERMISSION_GRANTED, so this branch runs only when all five values are 0. For
        // example, with camera denied (-1) the activity stays open. finish() removes this screen,
        // so going back from MainActivity doesn't return here.
        if (!(readStorage != 0 || coarseLocation != 0 || fineLocation != 0 || writeStorage != 0 || camera != 0)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
