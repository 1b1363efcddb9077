/*
 * Checks each prompt the camera screen shows at its moment: review and rating dialogs on returning
 * from the gallery, recommendation and GPS dialogs after a capture, and the new-day panel, clock,
 * first-run tips and update notices on launch. Each test writes the preferences that make its
 * prompt due, triggers the moment through CameraScreen, then reads the latest dialog through
 * Robolectric's shadows, presses its buttons with press, and checks the preferences and the
 * intents started. Dialog counts taken before and after a step tell whether anything new appeared.
 */
package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.gallery.PhotoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import core.AppState;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/** The prompts of the camera screen, each at its moment, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PromptsTest {
    /**
     * Closes the screens the launcher opened, so the next test starts with none.
     */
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
        // Puts back both lenses as available, for any test that changed them.
        ProcessCameraProvider.setAvailableLensFacings(CameraSelector.LENS_FACING_BACK, CameraSelector.LENS_FACING_FRONT);
        ProjectsTesting.closeProjectDatabase();
    }

    @Test
    public void enjoyDialogAfterDaysAndPhotosAndYesOpensTheStorePage() {
        dueForReview();
        CameraScreen screen = backFromTheGallery();
        AlertDialog enjoy = latestDialog(screen);
        assertTrue(shadowOf(enjoy).getMessage().toString().contains(CameraScreen.context().getString(R.string.text_rating_first)));

        press(screen, enjoy, AlertDialog.BUTTON_POSITIVE);
        // Yes to the first dialog raises the request counter to 1 and opens a second dialog.
        assertEquals(1, CameraScreen.prefs().getInt("reviewRequestCounter", 0));
        AlertDialog rate = latestDialog(screen);
        assertNotSame(enjoy, rate);
        press(screen, rate, AlertDialog.BUTTON_POSITIVE);

        Intent store = shadowOf(screen.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the application id.
        assertEquals(Uri.parse("market://details?id=com.dratara.survey.cam"), store.getData());
        assertTrue(CameraScreen.prefs().getBoolean("appWasRatedOnGooglePlay", false));
    }

    @Test
    public void noToTheRateDialogStopsAsking() {
        dueForReview();
        CameraScreen screen = backFromTheGallery();
        press(screen, latestDialog(screen), AlertDialog.BUTTON_POSITIVE);
        press(screen, latestDialog(screen), AlertDialog.BUTTON_NEGATIVE);
        // No to the rate dialog clears showFirstReview, which stops later asking.
        assertFalse(CameraScreen.prefs().getBoolean("showFirstReview", true));

        // Days later, back from the gallery again: no question.
        CameraScreen.prefs().edit().putString("dateCheckForReview", daysAgo(6)).apply();
        int shown = ShadowDialog.getShownDialogs().size();
        screen.camera().navigateToGallery();
        screen.waitFor(() -> screen.shown() instanceof GalleryFragment);
        screen.main.getOnBackPressedDispatcher().onBackPressed();
        screen.waitFor(() -> screen.camera() != null && screen.camera().getView() != null);
        screen.run(300);
        // The count of shown dialogs is unchanged, so no dialog appeared.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void notEnjoyingTheAppOffersFeedbackByEmail() {
        dueForReview();
        CameraScreen screen = backFromTheGallery();
        press(screen, latestDialog(screen), AlertDialog.BUTTON_NEGATIVE);
        // No to the first dialog sets the counter straight to 3, the value at which a later test
        // sees no dialog at all.
        assertEquals(3, CameraScreen.prefs().getInt("reviewRequestCounter", 0));

        AlertDialog email = latestDialog(screen);
        assertTrue(shadowOf(email).getMessage().toString().contains(CameraScreen.context().getString(R.string.text_send_email)));
        press(screen, email, AlertDialog.BUTTON_POSITIVE);

        Intent chooser = shadowOf(screen.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(CameraScreen.context().getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void afterThreeRequestsPlaysReviewFlowIsAskedAndWithoutAStoreNothingShows() {
        dueForReview();
        // At three requests the dialogs are not shown; the run gives any late dialog time to
        // appear.
        CameraScreen.prefs().edit().putInt("reviewRequestCounter", 3).apply();
        int shown = ShadowDialog.getShownDialogs().size();
        CameraScreen screen = backFromTheGallery();
        screen.run(500);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // The waiting period starts again from today.
        assertEquals(today(), CameraScreen.prefs().getString("dateCheckForReview", "").substring(0, 10));
    }

    @Test
    public void recommendAfterNineteenPhotosThenTheShareIntent() {
        CameraScreen screen = CameraScreen.startSession();
        // Eighteen before, so the capture below is the nineteenth photo.
        CameraScreen.prefs().edit().putInt("capturedPhotos", 18).apply();
        AlertDialog recommend = photoThenDialog(screen);
        assertTrue(shadowOf(recommend).getMessage().toString().contains(CameraScreen.context().getString(R.string.recommend)));
        press(screen, recommend, AlertDialog.BUTTON_POSITIVE);

        Intent chooser = shadowOf(screen.main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(CameraScreen.context().getString(R.string.recommend_msg), share.getStringExtra(Intent.EXTRA_TEXT));
        // showDialogRecommend is cleared, so the recommendation is not shown again.
        assertFalse(CameraScreen.prefs().getBoolean("showDialogRecommend", true));
    }

    @Test
    public void gpsExplanationAtTheFifthPhotoShowsItsStepsInTurn() {
        CameraScreen screen = CameraScreen.startSession();
        // Four before, so the capture below is the fifth photo.
        CameraScreen.prefs().edit().putInt("capturedPhotos", 4).apply();
        AlertDialog first = photoThenDialog(screen);
        assertTrue(shadowOf(first).getMessage().toString().contains(CameraScreen.context().getString(R.string.explanation_gps_text1)));
        press(screen, first, AlertDialog.BUTTON_POSITIVE);

        AlertDialog second = latestDialog(screen);
        assertEquals(CameraScreen.context().getString(R.string.explanation_gps_title2), shadowOf(second).getTitle().toString());
        press(screen, second, AlertDialog.BUTTON_POSITIVE);

        // Then the address the photos show: the second choice is the short address.
        AlertDialog address = latestDialog(screen);
        assertEquals(CameraScreen.context().getString(R.string.explanation_gps_title3), shadowOf(address).getTitle().toString());
        press(screen, address, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(CameraScreen.prefs().getBoolean("shortAddressPref", false));
        // The negative button is the second choice, so the stored address system is option index
        // 1.
        assertEquals(AppState.scope.getAddressOptions(CameraScreen.context())[1], CameraScreen.prefs().getString("addressSystemPref", ""));
        assertFalse(CameraScreen.prefs().getBoolean("showGpsExplanation", true));
    }

    @Test
    public void onANewDayTheStartPanelAsksForTheProjectNameAgain() {
        SimpleDateFormat minutes = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        // A current project, a last start 30 hours back and an old day make this launch a new day.
        CameraScreen.prefs().edit()
                .putString("project", "Bridge")
                .putString("oldDateTime", minutes.format(new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(30))))
                .putString("oldDate", "01.01.2020")
                .apply();
        CameraScreen screen = CameraScreen.launchCamera();
        CameraFragment camera = screen.camera();
        EditText project = camera.container.findViewById(R.id.interface_project_insert);
        // The test compares ConstantState identity to tell the rose background from the field's
        // usual one.
        Object rose = CameraScreen.context().getDrawable(R.drawable.text_background_rose).getConstantState();
        screen.waitFor(() -> project.getBackground() != null && project.getBackground().getConstantState() == rose);

        assertEquals(View.VISIBLE, camera.container.findViewById(R.id.interface_project).getVisibility());
        assertEquals("Bridge", project.getText().toString());
        // The stored day moves to today, so the next launch the same day is not a new day.
        assertEquals(today(), CameraScreen.prefs().getString("oldDate", ""));
        // The highlight goes after a moment and the field looks as before.
        screen.waitFor(() -> project.getBackground().getConstantState() != rose);
    }

    @Test
    public void dateAndTimeOnTheStartPanelKeepsGoing() {
        CameraScreen screen = CameraScreen.launchCamera();
        TextView clock = screen.camera().container.findViewById(R.id.interface_datetime_current);
        screen.waitFor(() -> clock.getText().length() > 0);
        String first = clock.getText().toString();
        // The clock counts as running once its text differs from the first reading.
        screen.waitFor(() -> !first.contentEquals(clock.getText()));
    }

    @Test
    public void firstRunTipsPointAtTheStartPanelThenAtTheCaptureButton() {
        // Start stamps of now and today, unlike the stamps of the new-day test.
        String now = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date());
        CameraScreen.prefs().edit().putBoolean("showShowCaseIntro", true)
                .putString("oldDateTime", now).putString("oldDate", today()).apply();
        CameraScreen screen = CameraScreen.launchCamera();
        CameraFragment camera = screen.camera();
        screen.waitFor(() -> tip(screen) != null);
        MaterialShowcaseView panelTip = tip(screen);
        assertSame(camera.container.findViewById(R.id.showcase_area), panelTip.getTarget());
        // A tap dismisses the tip, which lets the next tip come.
        panelTip.performClick();
        assertTrue(panelTip.isDismissed());

        ((TextView) camera.container.findViewById(R.id.interface_project_insert)).setText("Bridge");
        // A typed project and Start move to the capture controls, where the second tip points.
        camera.container.findViewById(R.id.interface_start_btn).performClick();
        screen.waitFor(() -> tip(screen) != null);
        assertSame(camera.controls.findViewById(R.id.camera_capture_button), tip(screen).getTarget());
        assertEquals(View.VISIBLE, tip(screen).getTarget().getVisibility());
    }

    @Test
    public void theSettingsTipComesOnce() {
        String now = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date());
        // With the project-interface and capture tip flags false, the first tip of the session
        // targets the settings button.
        CameraScreen.prefs().edit().putBoolean("showShowCaseIntro", true)
                .putBoolean("showShowCaseProjectInterface", false).putBoolean("showShowCasePhotoCapture", false)
                .putString("oldDateTime", now).putString("oldDate", today()).apply();
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        screen.waitFor(() -> tip(screen) != null);
        assertSame(camera.controls.findViewById(R.id.camera_settings_button), tip(screen).getTarget());
        tip(screen).performClick();

        // Back to the start panel and Start again: no tip.
        camera.controls.findViewById(R.id.camera_project_btn).performClick();
        screen.run(300);
        camera.container.findViewById(R.id.interface_start_btn).performClick();
        screen.waitFor(() -> camera.controls.findViewById(R.id.camera_capture_button).getVisibility() == View.VISIBLE);
        screen.run(500);
        // The settings tip is not shown a second time.
        assertNull(tip(screen));
    }

    @Test
    public void updateNoticesShowOnceAndTheFirstOffersTheRelocationNote() {
        // A first-run date long past makes both update notices due on this launch.
        CameraScreen.prefs().edit().putString("firstTimeDate", "01.01.2020 10:00").apply();
        int before = ShadowDialog.getShownDialogs().size();
        CameraScreen screen = CameraScreen.launchCamera();
        screen.run(300);
        List<String> titles = titlesSince(before);
        assertEquals(2, titles.size());
        assertTrue(titles.stream().allMatch(t -> t.equals(CameraScreen.context().getString(R.string.update_title))));

        // The older notice (what changed, or rate now): OK tells where the photos went.
        press(screen, latestDialog(screen), AlertDialog.BUTTON_POSITIVE);
        assertEquals(CameraScreen.context().getString(R.string.relocation_title), shadowOf(latestDialog(screen)).getTitle().toString());

        // The next start shows neither again.
        screen.main.finish();
        int later = ShadowDialog.getShownDialogs().size();
        CameraScreen.launchCamera().run(300);
        assertTrue(titlesSince(later).isEmpty());
    }

    /** Nine photos and a last review check six days ago, fewer than three requests. */
    private static void dueForReview() {
        // Nine photos and a check six days ago; the counter is left at its default.
        CameraScreen.prefs().edit().putInt("capturedPhotos", 9).putString("dateCheckForReview", daysAgo(6)).apply();
    }

    /** The camera screen shown again after the gallery, the moment the review is asked. */
    private static CameraScreen backFromTheGallery() {
        // Returning from the gallery by the back dispatcher is what triggers the review check.
        CameraScreen screen = CameraScreen.launchCamera();
        screen.camera().navigateToGallery();
        screen.waitFor(() -> screen.shown() instanceof GalleryFragment);
        screen.main.getOnBackPressedDispatcher().onBackPressed();
        screen.waitFor(() -> screen.camera() != null && screen.camera().getView() != null);
        return screen;
    }

    /** Takes a photo with the capture button and waits for the dialog that follows it. */
    private static AlertDialog photoThenDialog(CameraScreen screen) {
        // The photo is saved, so that the prompts that follow a saved photo come.
        PhotoStore.install();
        int before = ShadowDialog.getShownDialogs().size();
        screen.camera().controls.findViewById(R.id.camera_capture_button).performClick();
        // Waits for the count of shown dialogs to grow past the count before the capture.
        screen.waitFor(() -> ShadowDialog.getShownDialogs().size() > before);
        return latestDialog(screen);
    }

    /** Presses a button of the dialog and lets the click reach its listener. */
    private static void press(CameraScreen screen, AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The run lets the click reach the dialog's listener and any dialog it opens.
        screen.run(100);
    }

    private static AlertDialog latestDialog(CameraScreen screen) {
        // Runs the looper first so a dialog about to be shown is shown before it is read.
        screen.run(100);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<String> titlesSince(int index) {
        List<String> titles = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Only dialogs shown since the given count; other dialog kinds are skipped and a missing
        // title counts as "".
        for (Dialog dialog : shown.subList(index, shown.size())) {
            if (!(dialog instanceof AlertDialog)) continue;
            CharSequence title = shadowOf((AlertDialog) dialog).getTitle();
            titles.add(title == null ? "" : title.toString());
        }
        return titles;
    }

    /** The first-run tip the screen shows now, if any. */
    private static MaterialShowcaseView tip(CameraScreen screen) {
        ViewGroup decor = (ViewGroup) screen.main.getWindow().getDecorView();
        // Scans the decor's children from the last added, so the topmost tip not yet dismissed is
        // found.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child instanceof MaterialShowcaseView && !((MaterialShowcaseView) child).isDismissed()) {
                return (MaterialShowcaseView) child;
            }
        }
        return null;
    }

    private static String daysAgo(int days) {
        // The same "dd.MM.yyyy HH:mm" form the preferences hold.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }

    private static String today() {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date());
    }
}
