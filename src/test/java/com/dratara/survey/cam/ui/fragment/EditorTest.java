package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.gallery.PhotoStore;
import com.dratara.survey.cam.utils.dataclass.EditorBundle;
import com.thebluealliance.spectrum.SpectrumPreferenceCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * The photo editor in MainActivity's host, opened on a saved photo with the fragment transaction
 * the editor itself uses to go back to the camera (nothing in the app leads to it yet).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {
    private PhotoStore store;
    private Uri photo;

    @Before
    public void photoSaved() throws Exception {
        CameraScreen.seenBefore();
        store = PhotoStore.install();
        photo = store.savePhoto("a.jpg", 1_000, "Bridge", "Acme", "north pier", false);
    }

    @After
    public void noProjects() throws Exception {
        ProjectsTesting.closeProjectDatabase();
    }

    private EditorFragment openEditor(CameraScreen screen) {
        screen.camera().getParentFragmentManager().beginTransaction()
                .replace(R.id.host_fragment, EditorFragment.class, new EditorFragmentArgs(new EditorBundle(photo, null)).toBundle())
                .commit();
        screen.waitFor(() -> screen.shown() instanceof EditorFragment && screen.shown().getView() != null
                && ((EditorFragment) screen.shown()).getSharedViewModel().getEditedBitmap() != null);
        return (EditorFragment) screen.shown();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aLineSavedAsACopyGivesASecondPhotoThatDiffers() throws Exception {
        CameraScreen screen = CameraScreen.launchCamera();
        EditorFragment editor = openEditor(screen);
        View root = editor.requireView();
        root.findViewById(R.id.line_button).performClick();
        screen.run(100);
        // Across the middle of the photo, which the 720 x 1280 screen shows 11.25 times enlarged
        touch(root, MotionEvent.ACTION_DOWN, 100, 640);
        touch(root, MotionEvent.ACTION_MOVE, 400, 650);
        touch(root, MotionEvent.ACTION_UP, 620, 660);
        screen.run(100);

        root.findViewById(R.id.save_copy_button).performClick();
        screen.run(100);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.waitFor(() -> store.names().size() == 2);
        screen.waitFor(() -> editor.getString(R.string.photo_saved).equals(ShadowToast.getTextOfLatestToast()));

        List<String> names = store.names();
        assertEquals("a.jpg", names.get(0));
        assertTrue(names.get(1), names.get(1).startsWith("a_") && names.get(1).endsWith(".jpg"));
        Uri copy = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2);
        File copyFile = store.file(copy);
        Bitmap original = decode(store.file(photo));
        Bitmap edited = decode(copyFile);
        assertEquals(original.getWidth(), edited.getWidth());
        assertTrue("the line shows on the copy", maxDifference(original, edited) > 40);
        // The copy keeps the fields the camera wrote, by which the gallery groups it.
        assertEquals(new ExifInterface(store.file(photo).getPath()).getAttribute(ExifInterface.TAG_MAKER_NOTE),
                new ExifInterface(copyFile.getPath()).getAttribute(ExifInterface.TAG_MAKER_NOTE));
        // A save that went well shows no error beside its toast, and the buttons work again.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest != confirm && latest.isShowing());
        assertTrue(root.findViewById(R.id.save_button).isEnabled());

        // Confirmed once, a save no longer asks: it writes over the photo at once.
        root.findViewById(R.id.save_button).performClick();
        screen.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowDialog.getLatestDialog() == confirm);
        assertEquals(2, store.names().size());
    }

    @Test
    public void theSettingsButtonOpensTheEditorsSettingsAndBackLeadsToTheCamera() {
        CameraScreen screen = CameraScreen.launchCamera();
        EditorFragment editor = openEditor(screen);
        editor.requireView().findViewById(R.id.settings_button).performClick();
        screen.waitFor(() -> screen.shown() instanceof EditorSettingsFragment && screen.shown().getView() != null);
        EditorSettingsFragment settings = (EditorSettingsFragment) screen.shown();
        SpectrumPreferenceCompat colour = settings.findPreference("editor_drawing_colour");
        colour.setColor(Color.GREEN);

        Toolbar toolbar = settings.requireView().findViewById(R.id.editor_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        screen.waitFor(() -> screen.shown() instanceof EditorFragment && screen.shown().getView() != null);
        EditorFragment back = (EditorFragment) screen.shown();
        assertEquals(Color.GREEN, back.getBinding().imageViewLayout.getPaint().getColor());

        screen.main.getOnBackPressedDispatcher().onBackPressed();
        screen.waitFor(() -> screen.camera() != null && screen.camera().getView() != null);
    }

    private static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static int maxDifference(Bitmap a, Bitmap b) {
        int max = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                max = Math.max(max, Math.max(Math.abs(Color.red(p) - Color.red(q)),
                        Math.max(Math.abs(Color.green(p) - Color.green(q)), Math.abs(Color.blue(p) - Color.blue(q)))));
            }
        }
        return max;
    }
}
