/*
 * Robolectric tests of the job-details form that the camera fragment shows to a signed-in user.
 * Set-up serves user_info.json with the industry, job and organisation-size lists, and publishes
 * remote config that asks for authentication and job details. openForm takes the camera to the
 * gallery and back, then waits until a RequestJobDetailsDialog exists and its spinners hold the
 * served lists. Each test picks spinner items, presses the positive button, and reads the answers
 * back from the analytics user properties and the shared preferences.
 */
package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.dratara.survey.cam.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import dialog.RequestJobDetailsDialog;

/** The user-info form the camera screen offers, with the server's lists, and what it sends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserInfoFormTest {
    @org.junit.After
    public void closeScreens() {
        com.dratara.survey.cam.Launcher.closeAll();
    }

    @Before
    public void listsOnTheServer() throws Exception {
        CameraScreen.seenBefore();
        // The tests read the form's answers from the analytics user properties, so this preference
        // is switched on before any screen is launched.
        PreferenceManager.getDefaultSharedPreferences(CameraScreen.context()).edit()
                .putBoolean("send_analytics_firebase", true).apply();
        // The list sizes drive the waits below: two industries and two organisation sizes give the
        // counts of 2 in openForm, and the two Construction jobs give the job spinner count of 2
        // once Construction is picked.
        FirebaseServer.putServerFile("user_info.json", "{\"industries\": [\"Construction\", \"Not using app for work\"],"
                + " \"jobs\": {\"Construction\": [\"Surveyor\", \"Site manager\"], \"\": [\"Other\"]},"
                + " \"organisation_sizes\": [\"1-9\", \"10-49\"]}");
        // The project asks signed-in users for their job details
        FirebaseServer.publishRemoteConfig("{\"authenticate_user\": true, \"request_user_job_details\": true}");
        // Each test starts signed out, and openForm then waits for a current user to appear.
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void noProjectsNoAccount() throws Exception {
        ProjectsTesting.closeProjectDatabase();
        // The account is signed out again so that the next test cannot inherit a user.
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * The form as the camera screen offers it: once signed in, with the server's lists loaded, when
     * the camera shows again after the gallery.
     */
    private static AlertDialog openForm(CameraScreen screen) {
        // The fragment is captured before navigating, and the form lookups below search this same
        // instance after back is pressed.
        CameraFragment camera = screen.camera();
        // Both conditions must hold, because the form is offered only to a signed-in user and only
        // once the server's lists are loaded.
        screen.waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null && screen.main.getViewModel().hasServerFiles());
        camera.navigateToGallery();
        screen.waitFor(() -> screen.shown() instanceof GalleryFragment);
        // Pressing back leaves the gallery, and the form is offered when the camera shows again.
        screen.main.getOnBackPressedDispatcher().onBackPressed();
        // The wait requires the dialog fragment and its Dialog together, since the fragment can be
        // attached before its dialog is created.
        screen.waitFor(() -> screen.camera() != null && form(camera) != null && form(camera).getDialog() != null);
        AlertDialog dialog = (AlertDialog) form(camera).getDialog();
        // Each spinner is expected to hold exactly the two served entries, so the wait also
        // confirms that the lists came from user_info.json.
        screen.waitFor(() -> spinner(dialog, R.id.user_info_industry).getCount() == 2
                && spinner(dialog, R.id.user_info_organisation_size).getCount() == 2);
        return dialog;
    }

    private static RequestJobDetailsDialog form(CameraFragment camera) {
        // The child fragments are scanned, and the first RequestJobDetailsDialog is returned, or
        // null while none is attached.
        for (Fragment fragment : camera.getChildFragmentManager().getFragments()) {
            if (fragment instanceof RequestJobDetailsDialog) return (RequestJobDetailsDialog) fragment;
        }
        return null;
    }

    private static Spinner spinner(AlertDialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /**
     * The first entry equal to item is selected, and the screen then runs briefly so the selection
     * listeners can react. The method throws AssertionError naming the item if nothing matches,
     * which includes an empty spinner.
     */
    private static void pick(CameraScreen screen, Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                screen.run(100);
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    @Test
    public void theAnswersAreKeptAndSentAsTheUsersProfile() {
        CameraScreen screen = CameraScreen.launchCamera();
        AlertDialog dialog = openForm(screen);
        pick(screen, spinner(dialog, R.id.user_info_industry), "Construction");
        // The job spinner fills only after an industry is chosen: Construction maps to Surveyor
        // and Site manager.
        screen.waitFor(() -> spinner(dialog, R.id.user_info_job).getCount() == 2);
        pick(screen, spinner(dialog, R.id.user_info_job), "Site manager");
        pick(screen, spinner(dialog, R.id.user_info_organisation_size), "10-49");
        ((EditText) dialog.findViewById(R.id.user_info_industry_other)).setText("Bridge inspection");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The wait is on job_position, and the other properties are read only once it has arrived.
        screen.waitFor(() -> "Site manager".equals(FirebaseServer.analytics().getUserProperties().get("job_position")));
        Map<String, String> profile = FirebaseServer.analytics().getUserProperties();
        // The industry property carries the free text, while the preferences below keep both the
        // spinner choice and the free text.
        assertEquals("Bridge inspection", profile.get("industry"));
        assertEquals("10-49", profile.get("organisation_size"));
        // Kept for the usage data sent at each start
        assertEquals("Construction", CameraScreen.prefs().getString("user_industry", null));
        assertEquals("Bridge inspection", CameraScreen.prefs().getString("user_industry_custom", null));
        assertEquals("Site manager", CameraScreen.prefs().getString("user_job_position", null));
        assertEquals("10-49", CameraScreen.prefs().getString("user_organisation_size", null));
        // Submitting records that the user has already been asked.
        assertTrue(CameraScreen.prefs().getBoolean("feedback_industry_job_organization_requested", false));
    }

    @Test
    public void someoneNotUsingTheAppForWorkIsAskedNoJob() {
        CameraScreen screen = CameraScreen.launchCamera();
        AlertDialog dialog = openForm(screen);
        pick(screen, spinner(dialog, R.id.user_info_industry), "Not using app for work");
        // This industry hides the work section, so no job or size can be chosen.
        assertEquals(View.GONE, dialog.findViewById(R.id.user_info_work).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        screen.waitFor(() -> "Not using app for work".equals(FirebaseServer.analytics().getUserProperties().get("industry")));
        // Nothing is sent or stored for the job or the organisation size.
        assertFalse(FirebaseServer.analytics().getUserProperties().containsKey("job_position"));
        assertNull(CameraScreen.prefs().getString("user_job_position", null));
        assertNull(CameraScreen.prefs().getString("user_organisation_size", null));
    }
}
