/*
 * Drives the camera screen from the launcher through the jobs a user does on it: the start panel,
 * self-timer, flash, lens switch, focus and zoom, exposure, orientation, volume-key capture,
 * gallery gate, no-camera notice and logo choice. Each test starts from CameraScreen.seenBefore
 * and brings the screen up with launch, launchCamera or startSession, depending on how far it must
 * get. It then acts on views in camera.container or camera.controls and lets the main looper catch
 * up with waitFor or run before asserting. The lens list and the project database are
 * process-wide, so the after hook restores both lenses and closes the database.
 */
package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.gallery.PhotoStore;
import com.dratara.survey.cam.utils.LocationService;
import com.google.android.material.slider.Slider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import core.AppState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** The camera screen's jobs, each from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraScreenTest {
    @org.junit.After
    public void closeScreens() {
        com.dratara.survey.cam.Launcher.closeAll();
    }

    @Before
    public void seenBefore() {
        CameraScreen.seenBefore();
    }

    @After
    public void bothLensesAndNoProjects() throws Exception {
        // The no-camera test empties the process-wide lens list; restoring both lenses keeps later
        // tests from finding no camera at all.
        ProcessCameraProvider.setAvailableLensFacings(CameraSelector.LENS_FACING_BACK, CameraSelector.LENS_FACING_FRONT);
        // Start saves the project: the database of the process goes, as the projects' tests do.
        ProjectsTesting.closeProjectDatabase();
    }

    @Test
    public void startPanelRefusesFileNameCharactersSavesTheProjectAndShowsTheControls() {
        CameraScreen screen = CameraScreen.launchCamera();
        CameraFragment camera = screen.camera();
        AutoCompleteTextView project = camera.container.findViewById(R.id.interface_project_insert);
        // The slash is removed as the text is set, so the field itself filters file-name
        // characters before Start is pressed.
        project.setText("Bridge/North");
        assertEquals("BridgeNorth", project.getText().toString());

        camera.container.findViewById(R.id.interface_start_btn).performClick();
        // The controls appear only after the looper has run, so the test waits for the capture
        // button instead of asserting at once.
        screen.waitFor(() -> camera.controls.findViewById(R.id.camera_capture_button).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, camera.container.findViewById(R.id.interface_project).getVisibility());
        // Start stores the filtered project name under "project" in the app's "surveycam"
        // preferences, and the project button shows the same text.
        assertEquals("BridgeNorth", CameraScreen.prefs().getString("project", ""));
        assertEquals("BridgeNorth", ((Button) camera.controls.findViewById(R.id.camera_project_btn)).getText().toString());
    }

    @Test
    public void selfTimerCountsDownFromTheChosenDelayAndStops() {
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        camera.controls.findViewById(R.id.camera_photo_settings_button).performClick();
        camera.controls.findViewById(R.id.photo_settings_5sec_timer_button).performClick();

        camera.controls.findViewById(R.id.camera_capture_button).performClick();
        // The first countdown value shown is "5", which proves the delay picked in the settings
        // reached the timer.
        screen.waitFor(() -> "5".contentEquals(((TextView) camera.controls.findViewById(R.id.timer_text)).getText()));
        assertEquals(View.VISIBLE, camera.controls.findViewById(R.id.timer_layout).getVisibility());

        camera.controls.findViewById(R.id.timer_stop_button).performClick();
        // Running 1.5 s after the stop covers more than one one-second tick, so a tick or capture
        // left running would have fired before the checks.
        screen.run(1500);
        assertEquals(View.GONE, camera.controls.findViewById(R.id.timer_layout).getVisibility());
        // seenBefore set AppState.bitmapCaptured to null, so any capture during the countdown
        // would show up here.
        assertNull("no photo is taken once the countdown stops", AppState.bitmapCaptured);
        assertTrue(camera.controls.findViewById(R.id.camera_capture_button).isEnabled());
    }

    @Test
    public void leavingDuringTheCountdownGivesTheCaptureButtonBackOnReturn() {
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        camera.controls.findViewById(R.id.camera_photo_settings_button).performClick();
        camera.controls.findViewById(R.id.photo_settings_5sec_timer_button).performClick();
        View capture = camera.controls.findViewById(R.id.camera_capture_button);
        capture.performClick();
        screen.waitFor(() -> "5".contentEquals(((TextView) camera.controls.findViewById(R.id.timer_text)).getText()));
        // The capture button stays disabled while the countdown runs.
        assertFalse(capture.isEnabled());

        // Pause/stop, then restart/start/resume, acts out leaving the app and coming back in the
        // controller's lifecycle order.
        screen.controller.pause().stop();
        screen.controller.restart().start().resume();
        screen.waitFor(capture::isEnabled);
        assertNull("the countdown ended with the leave", AppState.bitmapCaptured);
    }

    @Test
    public void leavingWithinASecondOfComingBackStartsNoLocationService() {
        CameraScreen screen = CameraScreen.launchCamera();
        screen.run(1500);
        screen.controller.pause().stop();
        // The loop body is empty because getNextStartedService removes each entry it returns, so
        // the loop drains the first visit's services and only later starts are checked below.
        while (shadowOf(screen.main).getNextStartedService() != null) {
            // the services of the first visit
        }

        // Comes back and leaves at once, well within a second. The 1.5 s run afterwards lets any
        // delayed start fire before the queue is read.
        screen.controller.restart().start().resume();
        screen.controller.pause().stop();
        screen.run(1500);
        for (Intent started; (started = shadowOf(screen.main).getNextStartedService()) != null; ) {
            assertFalse("the location service started after the leave", LocationService.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void flashModeGoesToTheCaptureAndTheTorchLights() {
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        camera.controls.findViewById(R.id.photo_settings_flash_on).performClick();
        screen.waitFor(() -> camera.imageSaver.getFlashMode() == ImageCapture.FLASH_MODE_ON);
        // 1 is ImageCapture.FLASH_MODE_ON. The default 2 (FLASH_MODE_OFF) passed to getInt would
        // only come back if the key had not been saved.
        assertEquals(1, CameraScreen.prefs().getInt("flash_mode", 2));

        camera.controls.findViewById(R.id.camera_flash_button).performClick();
        // TorchState ON is 1, so the wait ends once the flash button has lit the torch.
        screen.waitFor(() -> Integer.valueOf(1).equals(camera.camera.getCameraInfo().getTorchState().getValue()));
    }

    @Test
    public void switchButtonTurnsToTheFrontCamera() {
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        View switchButton = camera.controls.findViewById(R.id.photo_settings_switch_button);
        // Enabled because seenBefore registered both a back and a front lens.
        assertTrue("both lenses exist", switchButton.isEnabled());

        switchButton.performClick();
        screen.waitFor(() -> camera.imageSaver.getCamera() != null);
        assertEquals(CameraSelector.LENS_FACING_FRONT, AppState.lensFacing);
        assertEquals(CameraSelector.LENS_FACING_FRONT, camera.imageSaver.getCamera().getLensFacing());
        // After the switch to the front lens, the flash button is hidden.
        assertEquals(View.GONE, camera.controls.findViewById(R.id.camera_flash_button).getVisibility());
    }

    @Test
    public void tapFocusesWithACircleThatHidesAndTheZoomSliderZooms() {
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point (100, 120), 50 ms apart, form a tap on the
        // viewfinder.
        camera.viewFinder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 120f, 0));
        camera.viewFinder.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100f, 120f, 0));

        View circle = camera.controls.findViewById(R.id.camera_focus_circle);
        assertEquals(View.VISIBLE, circle.getVisibility());
        assertEquals(View.VISIBLE, camera.controls.findViewById(R.id.camera_advanced_controls_layout).getVisibility());
        Slider zoom = camera.controls.findViewById(R.id.slider_zoom);
        assertEquals("the camera zooms 1x to 8x", View.VISIBLE, zoom.getVisibility());
        // The circle hides on a timer, so the test waits for it, up to waitFor's 10 s limit.
        screen.waitFor(() -> circle.getVisibility() == View.GONE);

        zoom.setValue(1f);
        // The slider's top value 1 is expected to reach about 8x; the 7.9 bound leaves room for
        // float rounding.
        screen.waitFor(() -> camera.camera.getCameraInfo().getZoomState().getValue().getZoomRatio() > 7.9f);
    }

    @Test
    public void exposureSliderSetsTheExposureAndShowsItsValue() {
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        Slider exposure = camera.controls.findViewById(R.id.slider_brightness);
        exposure.setValue(3f);
        screen.run(100);
        // The index is kept as set. The text shows index times step: 3 × 1/3 EV = 1, formatted as
        // "%.2f" in the default locale.
        assertEquals(3, camera.camera.getCameraInfo().getExposureState().getExposureCompensationIndex());
        // The stand-in camera's step is 1/3 EV.
        assertEquals(String.format("%.2f", 1f), ((TextView) camera.controls.findViewById(R.id.brightness_text)).getText().toString());
    }

    @Test
    public void aCancelledPressEndsAsAReleaseDoes() {
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        long now = SystemClock.uptimeMillis();
        View capture = camera.controls.findViewById(R.id.camera_capture_button);
        capture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        // ACTION_CANCEL instead of ACTION_UP still leaves the button on the same expand-little
        // animation that a release produces.
        capture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 10f, 10f, 0));
        assertSame(camera.getExpandLittleAnim(), capture.getAnimation());

        View exposure = camera.controls.findViewById(R.id.slider_brightness);
        exposure.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        // The exposure value shows only while the slider is pressed, and a cancelled press hides
        // it again, as a release does.
        assertEquals(View.VISIBLE, camera.controls.findViewById(R.id.brightness_text).getVisibility());
        exposure.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 10f, 10f, 0));
        assertEquals(View.GONE, camera.controls.findViewById(R.id.brightness_text).getVisibility());
    }

    @Test
    public void pinchZoomsIn() {
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        float before = camera.camera.getCameraInfo().getZoomState().getValue().getZoomRatio();
        // Two fingers move from 200 px to 600 px apart, a pinch-out, so the zoom ratio must rise
        // above its starting value.
        pinch(camera.viewFinder, 200f, 600f);
        screen.run(200);
        assertTrue(camera.camera.getCameraInfo().getZoomState().getValue().getZoomRatio() > before);
    }

    @Test
    public void overlayShowsTheWatermarkLinesWhereTheSettingsPutThem() {
        // The watermark position is saved before Start, so the overlay is laid out from it when
        // the controls come up.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(CameraScreen.context()).edit()
                .putString("watermark_position", "watermark_top_right").apply();
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        // An explicit broadcast to the app's own package carries the location fix. The wait below
        // passes only if the latitude is shown to five decimals: 51.500729 becomes 51.50073.
        CameraScreen.context().sendBroadcast(new Intent("ACT_LOCATION").setPackage(CameraScreen.context().getPackageName())
                .putExtra("latitude", 51.500729).putExtra("longitude", -0.124625).putExtra("altitude", 12.5).putExtra("accuracy", 4.0));
        String today = new java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.getDefault()).format(new java.util.Date());
        // Upright after Start: the portrait overlay itself shows, with the project, company, date and position.
        screen.waitFor(() -> shows(camera, "Bridge") && shows(camera, "ACME") && shows(camera, today) && shows(camera, "51.50073"));
        assertEquals(android.view.Gravity.END | android.view.Gravity.TOP,
                ((LinearLayout) camera.controls.findViewById(R.id.camera_text_view_portrait)).getGravity());
    }

    @Test
    public void controlsTurnWithTheDevice() {
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        // 100° is expected to be taken as landscape: AppState.deviceOrientation becomes 2, the
        // capture button turns by -90° and the landscape-right overlay replaces the portrait one.
        camera.orientationListener.onOrientationChanged(100);
        screen.run(500);
        assertEquals(2, AppState.deviceOrientation);
        assertEquals(-90f, camera.controls.findViewById(R.id.camera_capture_button).getRotation(), 0.1f);
        assertEquals(View.VISIBLE, camera.controls.findViewById(R.id.camera_landscape_right).getVisibility());
        assertEquals(View.GONE, camera.controls.findViewById(R.id.camera_portrait).getVisibility());
    }

    @Test
    public void volumeKeyTakesAPhoto() {
        PhotoStore store = PhotoStore.install();
        CameraScreen screen = CameraScreen.startSession();
        // Volume-down is passed straight to the activity's onKeyDown, as the hardware key would
        // be.
        screen.main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        screen.waitFor(() -> store.names().size() == 1);
        // Taken upright, the captured bitmap is taller than it is wide.
        assertTrue(AppState.bitmapCaptured.getHeight() > AppState.bitmapCaptured.getWidth());
    }

    @Test
    public void gridGalleryButtonOpensTheGallery() {
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        View grid = camera.controls.findViewById(R.id.camera_grid_gallery_button);
        screen.waitFor(() -> grid.getVisibility() == View.VISIBLE);
        // No media permission yet: the gate explains, OK asks for it, the granted answer opens the gallery.
        grid.performClick();
        // The latest dialog is the explanation shown before asking for media permission; its
        // positive button triggers the request.
        AlertDialog gate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        screen.run(100);
        ShadowActivity.PermissionsRequest request = shadowOf(screen.main).getLastRequestedPermission();
        assertNotNull(request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array holds only zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        screen.main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        screen.waitFor(() -> screen.shown() instanceof GalleryFragment);
    }

    @Test
    public void withoutACameraTheUnavailableScreenShowsAndClosesTheApp() {
        // Called with no arguments, the provider reports no lenses at all, which leads to the
        // unavailable screen.
        ProcessCameraProvider.setAvailableLensFacings();
        CameraScreen screen = CameraScreen.launch();
        screen.waitFor(() -> screen.shown() instanceof CameraUnavailableFragment);
        View notice = screen.shown().requireView();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.errorText1).getVisibility());

        // The close button calls System.exit. NoExit turns that into ExitRequested so the test JVM
        // keeps running, and finally puts the earlier security manager back.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            notice.findViewById(R.id.closeBtn).performClick();
            // Reached only if the click returned without asking to exit.
            throw new AssertionError("close did not leave the app");
        } catch (ExitRequested expected) {
            // The activity was already finishing when the exit was requested.
            assertTrue(screen.main.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void logoPickedOnTheStartPanelGoesOnThePhotosWhenTheUserSaysYes() {
        CameraScreen screen = CameraScreen.launchCamera();
        pickLogo(screen);
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        screen.run(100);
        // Yes to the question stores both the logo preference and a non-empty logo path.
        assertTrue(CameraScreen.prefs().getBoolean("photoLogoPref", false));
        assertFalse(CameraScreen.prefs().getString("logoPath", "").isEmpty());
        assertEquals(View.VISIBLE, screen.camera().container.findViewById(R.id.interface_edit_logo_btn).getVisibility());
    }

    @Test
    public void noToTheLogoQuestionLeavesThePhotosWithoutIt() {
        CameraScreen screen = CameraScreen.launchCamera();
        pickLogo(screen);
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        screen.run(100);
        assertFalse(CameraScreen.prefs().getBoolean("photoLogoPref", false));
    }

    /** Taps the logo area, and the image picker answers with a small PNG. */
    private static void pickLogo(CameraScreen screen) {
        // Tapping the logo area starts a GET_CONTENT request for a result, which is read back
        // next.
        screen.camera().container.findViewById(R.id.interface_logo_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen.main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Bitmap logo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picked URI is registered with the content resolver, so the app reads a real 40×20
        // PNG when it opens it.
        shadowOf(CameraScreen.context().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The result is delivered as the image picker would send it.
        shadowOf(screen.main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        screen.run(200);
    }

    private static boolean shows(CameraFragment camera, String text) {
        // The six overlay text lines; a match counts only on a line that is currently shown.
        int[] ids = {R.id.text_1, R.id.text_2, R.id.text_3, R.id.text_4, R.id.text_5, R.id.text_6};
        for (int id : ids) {
            TextView line = camera.controls.findViewById(id);
            // isShown needs the view and all its ancestors to be visible, so lines inside a hidden
            // overlay never match.
            if (line.isShown() && line.getText().toString().contains(text)) return true;
        }
        return false;
    }

    /** Two fingers that move apart from gap to spread pixels, as in a pinch-out. */
    private static void pinch(View view, float gap, float spread) {
        long t = SystemClock.uptimeMillis();
        // At xhdpi, 360 dp is 720 px wide, so x 360 is the middle of the screen.
        float cx = 360f, cy = 500f;
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        props[0].toolType = props[1].toolType = MotionEvent.TOOL_TYPE_FINGER;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - gap, cy, 0));
        int steps = 10;
        for (int i = 0; i <= steps; i++) {
            // Half the finger gap grows linearly with the step: with 200 and 600, i = 0 gives 100,
            // i = 5 gives 200 and i = 10 gives 300.
            float half = (gap + (spread - gap) * i / steps) / 2;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = cx - half;
            coords[0].y = cy;
            coords[1].x = cx + half;
            coords[1].y = cy;
            // Step 0 puts the second finger (pointer index 1) down; each later step is a move of
            // both fingers.
            int action = i == 0
                    ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            // Each event is stamped 20 ms after the previous one and carries both pointers.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * (i + 1), action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
        }
    }

    /**
     * Extends SecurityException so checkExit can throw it, and the test can catch exactly this
     * type.
     */
    private static final class ExitRequested extends SecurityException {
    }

    /** Turns System.exit into an exception the test catches. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkExit(int status) {
            throw new ExitRequested();
        }

        /**
         * Both permission checks do nothing, so installing this manager refuses nothing but exit.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkPermission(java.security.Permission perm, Object context) {
        }
    }
}
