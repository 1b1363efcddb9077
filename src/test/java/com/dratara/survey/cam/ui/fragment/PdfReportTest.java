/*
 * Runs the report flow from the launcher: two photos stored before each test, the gallery reached
 * from the camera screen, two photos picked by tapping, then a title typed in PdfFragment and the
 * report created. The report arrives as the stream of a share intent wrapped in a chooser; its
 * bytes are read through the content resolver and searched as text, which works because
 * PdfDocumentShadow writes text as plain PDF operators.
 */
package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.gallery.PhotoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The PDF report of photos picked in the gallery, reached from the camera screen of the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PdfDocumentShadow.class)
public class PdfReportTest {
    /**
     * Both photos share "Bridge" and differ in the next value and in their notes; a.jpg's notes
     * are what the report is checked for.
     */
    @Before
    public void photosSaved() throws Exception {
        CameraScreen.seenBefore();
        PhotoStore store = PhotoStore.install();
        store.savePhoto("a.jpg", 1_000, "Bridge", "Acme", "north pier", false);
        store.savePhoto("b.jpg", 2_000, "Bridge", "Beta", "south pier", false);
    }

    @After
    public void noProjects() throws Exception {
        // Closes the database the screen opened, so the next test opens its own.
        ProjectsTesting.closeProjectDatabase();
    }

    @Test
    public void twoPickedPhotosMakeATwoPageReportWithTheTitle() throws Exception {
        CameraScreen screen = CameraScreen.launchCamera();
        screen.camera().navigateToGallery();
        screen.waitFor(() -> screen.shown() instanceof GalleryFragment && page(screen) != null
                && page(screen).getAdapter().getItemCount() == 4);
        // Company tab: "Beta", b.jpg, "Acme", a.jpg; a tap on a photo picks it.
        screen.waitFor(() -> page(screen).findViewHolderForAdapterPosition(3) != null);
        page(screen).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the first pick's work run on the main looper before the second tap.
        screen.run(100);
        page(screen).findViewHolderForAdapterPosition(3).itemView.performClick();
        Toolbar toolbar = screen.shown().requireView().findViewById(R.id.gallery_toolbar);
        // The toolbar title counts the picked photos, so "2" means both taps took.
        screen.waitFor(() -> "2".equals(String.valueOf(toolbar.getTitle())));
        Menu menu = toolbar.getMenu();
        menu.performIdentifierAction(R.id.proceed, 0);
        screen.waitFor(() -> screen.shown() instanceof PdfFragment && screen.shown().getView() != null);

        PdfFragment pdf = (PdfFragment) screen.shown();
        ((EditText) pdf.requireView().findViewById(R.id.report_title_insert)).setText("Pier survey");
        pdf.requireView().findViewById(R.id.create_report_button).performClick();

        Intent[] offered = new Intent[1];
        // A one-slot array lets the lambda keep the intent, since a lambda can only read
        // effectively final locals; the wait ends at the first activity started.
        screen.waitFor(() -> (offered[0] = shadowOf(screen.main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, offered[0].getAction());
        Intent share = offered[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        Uri report = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(report);

        String file;
        try (InputStream in = CameraScreen.context().getContentResolver().openInputStream(report)) {
            // ISO-8859-1 maps each byte to one char, so every byte of the PDF survives as
            // searchable text.
            file = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        assertTrue(file.startsWith("%PDF"));
        // Counts page objects only; the page tree's "/Type /Pages" does not match.
        Matcher pages = Pattern.compile("/Type /Page\\b(?!s)").matcher(file);
        int count = 0;
        while (pages.find()) count++;
        // Two page objects for the two picked photos.
        assertEquals(2, count);
        assertTrue(file.contains("(Pier survey) Tj"));
        assertTrue(file.contains("(Notes: north pier) Tj"));
        // No fix, no coordinates line.
        assertFalse(file.contains("Coordinates"));
    }

    /**
     * Returns null until the gallery and its first pager page have views, so waitFor lambdas can
     * poll it; "f0" is the tag ViewPager2's FragmentStateAdapter gives the fragment of item id 0.
     */
    private static RecyclerView page(CameraScreen screen) {
        Fragment gallery = screen.shown();
        if (!(gallery instanceof GalleryFragment)) return null;
        Fragment page = gallery.getChildFragmentManager().findFragmentByTag("f0");
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView();
    }
}
