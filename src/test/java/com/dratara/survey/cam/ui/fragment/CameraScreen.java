package com.dratara.survey.cam.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.dratara.survey.cam.Launcher;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.activity.MainActivity;

import org.robolectric.shadows.ShadowStatFs;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import core.AppState;

/**
 * Brings the camera screen up as a user meets it: the launcher activity started from its
 * MAIN/LAUNCHER intent, with the permissions granted and the notices of the first start already
 * seen, so that MainActivity shows its own layout and, in it, the camera.
 */
final class CameraScreen {
    final MainActivity main;
    /** Takes the launcher activity through its lifecycle (leaving the app and coming back). */
    final ActivityController<Activity> controller;

    private CameraScreen(ActivityController<Activity> controller) {
        this.controller = controller;
        this.main = (MainActivity) controller.get();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences("surveycam", Context.MODE_PRIVATE);
    }

    /** The state of a device that has run the app before: notices seen, no first-run tips today. */
    static void seenBefore() {
        Launcher.grantPermissions();
        String now = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date());
        prefs().edit()
                .putBoolean("show_new_name_notice_conota", false)
                .putBoolean("show_pro_subscription_intro", false)
                .putString("privacy_notice_version_accepted", context().getString(R.string.privacy_policy_date))
                .putBoolean("showShowCaseIntro", false)
                .putString("firstTimeDate", now)
                .apply();
        // 2 GB free, more than the 100 MB the capture checks for.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        // The process-wide state of earlier tests: the back lens, no photo, a device with both lenses.
        AppState.lensFacing = CameraSelector.LENS_FACING_BACK;
        AppState.bitmapCaptured = null;
        ProcessCameraProvider.setAvailableLensFacings(CameraSelector.LENS_FACING_BACK, CameraSelector.LENS_FACING_FRONT);
    }

    /** Starts the launcher and waits until its navigation host shows a screen. */
    static CameraScreen launch() {
        return launch(Launcher.launcherIntent());
    }

    /** Starts the launcher activity with the given intent (e.g. another app's capture request). */
    static CameraScreen launch(Intent intent) {
        CameraScreen screen = new CameraScreen(Launcher.start(intent));
        screen.waitFor(() -> screen.shown() != null);
        return screen;
    }

    /** The camera screen with its controls built. */
    static CameraScreen launchCamera() {
        return launchCamera(Launcher.launcherIntent());
    }

    static CameraScreen launchCamera(Intent intent) {
        CameraScreen screen = launch(intent);
        screen.waitFor(() -> screen.camera() != null && screen.camera().getBrightnessSlider() != null);
        return screen;
    }

    /** The camera screen after Start, with project and company entered and the controls shown. */
    static CameraScreen startSession() {
        return startSession(Launcher.launcherIntent());
    }

    static CameraScreen startSession(Intent intent) {
        CameraScreen screen = launchCamera(intent);
        CameraFragment camera = screen.camera();
        ((AutoCompleteTextView) camera.container.findViewById(R.id.interface_project_insert)).setText("Bridge");
        ((EditText) camera.container.findViewById(R.id.interface_company_insert)).setText("ACME");
        camera.container.findViewById(R.id.interface_start_btn).performClick();
        screen.waitFor(() -> camera.isActive && camera.autoFocusEnabled);
        return screen;
    }

    /** The fragment the navigation host shows. */
    Fragment shown() {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.host_fragment);
        if (host == null || host.getChildFragmentManager().getFragments().isEmpty()) return null;
        return host.getChildFragmentManager().getFragments().get(0);
    }

    CameraFragment camera() {
        Fragment shown = shown();
        return shown instanceof CameraFragment ? (CameraFragment) shown : null;
    }

    /** Lets the main thread and the app's timers run until the condition holds (at most 10 s). */
    void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("The camera screen did not get there in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main thread and the app's timers run for the given time. */
    void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
