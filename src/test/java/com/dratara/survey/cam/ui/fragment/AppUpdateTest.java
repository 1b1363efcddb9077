/*
 * Launches the camera screen through CameraScreen with AppContainer's update-manager factory
 * replaced by Play Core's FakeAppUpdateManager, which reports a flexible update as available. The
 * tests then drive the fake through the user's choices. One test accepts, downloads and completes
 * the update, then presses the snackbar's install action and expects the install splash. The other
 * rejects the update, feeds a cancelled result to MainActivity, and expects the failure snackbar's
 * action to open the app's store page. The original factory is captured once and put back after
 * each test, along with both camera lens facings and the project database.
 */
package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.di.AppContainer;
import com.dratara.survey.cam.ui.activity.MainActivity;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.jvm.functions.Function1;

/** MainActivity's flexible in-app update, with Play's own fake of the update service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppUpdateTest {
    @org.junit.After
    public void closeScreens() {
        com.dratara.survey.cam.Launcher.closeAll();
    }

    /**
     * Static so the factory captured by the first test is the one restored after every later test.
     */
    private static Function1<android.content.Context, AppUpdateManager> playStore;
    private FakeAppUpdateManager play;

    @Before
    public void anUpdateIsOnThePlayStore() {
        CameraScreen.seenBefore();
        if (playStore == null) playStore = AppContainer.INSTANCE.getAppUpdateManager();
        play = new FakeAppUpdateManager(CameraScreen.context());
        // The fake offers an update with version code 999 that allows the flexible type.
        play.setUpdateAvailable(999, AppUpdateType.FLEXIBLE);
        // The factory ignores its context and hands out this one fake, so the test and the
        // activity drive the same instance.
        AppContainer.INSTANCE.setAppUpdateManager(context -> play);
    }

    @After
    public void backToThePlayStore() throws Exception {
        AppContainer.INSTANCE.setAppUpdateManager(playStore);
        ProcessCameraProvider.setAvailableLensFacings(CameraSelector.LENS_FACING_BACK, CameraSelector.LENS_FACING_FRONT);
        ProjectsTesting.closeProjectDatabase();
    }

    @Test
    public void promptThenDownloadThenInstallAndRestart() {
        CameraScreen screen = CameraScreen.launch();
        // Waits until the fake's confirmation dialog is visible, that is, until the activity has
        // started the update flow.
        screen.waitFor(play::isConfirmationDialogVisible);

        play.userAcceptsUpdate();
        play.downloadStarts();
        play.downloadCompletes();
        screen.run(200);
        // The install action calls completeUpdate, which the fake shows as its install splash
        // screen.
        View install = snackbarAction(screen.main, R.string.update_downloaded);
        assertEquals(screen.main.getString(R.string.install_restart), ((TextView) install).getText().toString());
        install.performClick();
        assertTrue(play.isInstallSplashScreenVisible());
    }

    @Test
    public void aFailedUpdateOffersTheStorePage() {
        CameraScreen screen = CameraScreen.launch();
        screen.waitFor(play::isConfirmationDialogVisible);

        play.userRejectsUpdate();
        // The cancelled result for UPDATE_REQUEST_CODE is delivered to the activity by hand, as
        // the update flow would deliver it after a rejection.
        shadowOf(screen.main).callOnActivityResult(MainActivity.UPDATE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        screen.run(200);
        snackbarAction(screen.main, R.string.update_download_failed).performClick();
        Intent store = shadowOf(screen.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.dratara.survey.cam"), store.getData());
        // No install was started on the failure path.
        assertFalse(play.isInstallSplashScreenVisible());
    }

    /** The action button of the snackbar that shows the given message. */
    private static View snackbarAction(Activity activity, int message) {
        // The message TextView is searched for from the decor view. The action button is then
        // looked up in its parent, where the Material snackbar layout keeps message and action
        // together.
        View text = find(activity.getWindow().getDecorView(), activity.getString(message));
        assertNotNull("no snackbar says " + activity.getString(message), text);
        View action = ((View) text.getParent()).findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(View.VISIBLE, action.getVisibility());
        return action;
    }

    /**
     * Searches depth-first, and the first match wins. Unlike ProActivityTest.showsText, it ignores
     * visibility and returns the view itself, or null if none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
