/*
 * Robolectric tests that drive PreviewActivity over two photos saved into a fresh PhotoStore
 * before each test. Each test starts the activity and idles the main looper so posted work
 * settles. It then acts through button clicks and pager moves, and reads the result from the pager
 * adapter, the file-name label, the intents the activity started, the dialogs the shadows recorded
 * and the names left in the store. The share tests read framework dialogs through
 * ShadowAlertDialog, while the delete tests read the appcompat confirmation through ShadowDialog.
 */
package com.dratara.survey.cam.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.dratara.survey.cam.Launcher;
import com.dratara.survey.cam.PreviewActivity;
import com.dratara.survey.cam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The swipe preview of the photos the app saved: newest first, share, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {
    /**
     * Runs after every test and calls Launcher.closeAll, so screens one test opens are not still
     * open when the next test starts.
     */
    @org.junit.After
    public void closeScreens() {
        com.dratara.survey.cam.Launcher.closeAll();
    }

    private PhotoStore store;
    /**
     * The Uris savePhoto returns; the share tests compare the shared stream against newer.
     */
    private Uri older;
    private Uri newer;

    @Before
    public void savePhotos() throws Exception {
        // Called before the store is installed and the photos saved, so those steps run with the
        // permissions already granted.
        Launcher.grantPermissions();
        store = PhotoStore.install();
        // The last argument is true here and false for newer.jpg; the delete test expects this
        // photo's dialog to offer deleting both copies.
        older = store.savePhoto("older.jpg", 1_000, "Bridge", "Acme", "north pier", true);
        // newer.jpg gets the larger second argument, 2_000 against 1_000, and the tests expect it
        // to be the page shown first.
        newer = store.savePhoto("newer.jpg", 2_000, "Bridge", "Acme", "south pier", false);
    }

    private PreviewActivity start() {
        // setup() takes the activity through create, start and resume; idling afterwards runs
        // posted work so the pager has bound its pages before a test reads them.
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ViewPager2 pager(PreviewActivity activity) {
        return activity.findViewById(R.id.photo_view_pager);
    }

    private String shownName(PreviewActivity activity) {
        return ((TextView) activity.findViewById(R.id.gallery_file_name)).getText().toString();
    }

    @Test
    public void photosSavedByTheAppShowNewestFirst() {
        PreviewActivity activity = start();
        // The checks below show the order: the adapter holds older.jpg at index 0, and the
        // activity opens on the last index, 1, where newer.jpg sits.
        assertEquals(2, pager(activity).getAdapter().getItemCount());
        assertEquals("newer.jpg", shownName(activity));
        pager(activity).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("older.jpg", shownName(activity));
    }

    @Test
    public void backClosesThePreview() {
        PreviewActivity activity = start();
        activity.findViewById(R.id.back_button).performClick();
        // finish() only marks the activity, so the test checks isFinishing rather than waiting for
        // it to be destroyed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsThePhotoAfterTheLocationWarning() {
        PreviewActivity activity = start();
        activity.findViewById(R.id.share_button).performClick();
        // getLatestAlertDialog only tracks framework android.app.AlertDialog; the delete
        // confirmation is an appcompat dialog and is read through ShadowDialog instead.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chooser is started from the button's handler, so the looper is idled before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The photo is sent as ACTION_SEND wrapped in a chooser, and the send intent travels in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(newer, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without the read grant, the receiving app could not open the content Uri in
        // EXTRA_STREAM.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void notShowAgainSharesAndSkipsTheWarningAfterwards() {
        PreviewActivity activity = start();
        activity.findViewById(R.id.share_button).performClick();
        // In this dialog the negative button is the one that stops the warning; the check below
        // shows that it still shares.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // Clearing the recorded dialog lets the null check below prove that the second click
        // raised no warning.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.share_button).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // No idle runs between the click and this read, so without the warning the share is
        // started straight from the click.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(newer, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesThePhotoAndItsPlainCopy() {
        PreviewActivity activity = start();
        // Moves to index 0, older.jpg, the photo that has a plain copy.
        pager(activity).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.delete_button).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // older.jpg has a copy without watermark, so the dialog offers to delete both.
        assertEquals(activity.getString(R.string.delete_both), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only newer.jpg is left; the adapter shrinks to one page and shows it, and the activity
        // stays open.
        assertEquals(java.util.Collections.singletonList("newer.jpg"), store.names());
        assertEquals(1, pager(activity).getAdapter().getItemCount());
        assertEquals("newer.jpg", shownName(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingTheLastPhotoClosesThePreview() {
        PreviewActivity activity = start();
        // Each round deletes the photo on the current page; after the first delete the remaining
        // photo is shown, so the second round removes it.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.delete_button).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            ((androidx.appcompat.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(store.names().isEmpty());
        // Once no photo is left, the activity finishes.
        assertTrue(activity.isFinishing());
    }
}
