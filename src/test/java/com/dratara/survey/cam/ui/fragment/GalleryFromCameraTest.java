/*
 * Reaches the gallery screens from the camera screen, with two photos saved beforehand: a.jpg and
 * then b.jpg, both in project Bridge but under different companies. The tests open the preview on
 * the newest photo, open one company group and go back, and check that headers and toolbar icons
 * can be read on the dark gallery. The page helper returns null until the gallery's first pager
 * page has a view, so it can sit inside waitFor conditions.
 */
package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.survey.cam.Launcher;
import com.dratara.survey.cam.PreviewActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.gallery.PhotoStore;
import com.dratara.survey.cam.ui.viewmodel.GalleryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import adapters.GalleryAdapter;

/** The gallery screens as the camera screen reaches them, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryFromCameraTest {
    @org.junit.After
    public void closeScreens() {
        com.dratara.survey.cam.Launcher.closeAll();
    }

    @Before
    public void photosSaved() throws Exception {
        CameraScreen.seenBefore();
        PhotoStore store = PhotoStore.install();
        // The number passed is lower than b.jpg's, and b.jpg is what the camera's gallery button
        // opens as newest.
        store.savePhoto("a.jpg", 1_000, "Bridge", "Acme", "north pier", true);
        store.savePhoto("b.jpg", 2_000, "Bridge", "Beta", "south pier", true);
    }

    @After
    public void noProjects() throws Exception {
        ProjectsTesting.closeProjectDatabase();
    }

    @Test
    public void galleryButtonOpensThePreviewOnTheNewestPhoto() {
        CameraScreen screen = CameraScreen.launchCamera();
        screen.camera().controls.findViewById(R.id.camera_gallery_button).performClick();
        // The shadow records the started intent without launching it, so Launcher.start launches
        // it by hand.
        Intent next = shadowOf(screen.main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        PreviewActivity preview = (PreviewActivity) Launcher.start(next).get();
        screen.run(200);
        assertEquals("b.jpg", ((TextView) preview.findViewById(R.id.gallery_file_name)).getText().toString());
    }

    @Test
    public void aGroupOfTheGalleryOpensOnItsOwnAndBackReturns() {
        CameraScreen screen = CameraScreen.launchCamera();
        screen.camera().navigateToGallery();
        // Four items are two company headers plus one photo under each.
        screen.waitFor(() -> screen.shown() instanceof GalleryFragment && page(screen) != null
                && page(screen).getAdapter().getItemCount() == 4);
        // Company tab: "Beta" (newest photo first), b.jpg, "Acme", a.jpg; the header opens its group.
        screen.waitFor(() -> page(screen).findViewHolderForAdapterPosition(2) != null);
        // Clicks the Acme header at position 2, which opens that group on a screen of its own.
        page(screen).findViewHolderForAdapterPosition(2).itemView.performClick();
        screen.waitFor(() -> screen.shown() instanceof GallerySingleFragment);
        RecyclerView grid = screen.shown().requireView().findViewById(R.id.gallery_single_recycler_view);
        // The group holds only a.jpg, the one photo with that company.
        screen.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        GalleryItem.Photo photo = (GalleryItem.Photo) ((GalleryAdapter) grid.getAdapter()).getCurrentList().get(0);
        assertEquals("a.jpg", photo.getPhoto().getItem().name);

        screen.main.getOnBackPressedDispatcher().onBackPressed();
        screen.waitFor(() -> screen.shown() instanceof GalleryFragment);
        assertTrue(screen.shown() instanceof GalleryFragment);
    }

    @Test
    public void headersReadOnTheBlackScreenAndTheTwoToolbarIconsDiffer() {
        CameraScreen screen = CameraScreen.launchCamera();
        screen.camera().navigateToGallery();
        screen.waitFor(() -> screen.shown() instanceof GalleryFragment && page(screen) != null
                && page(screen).findViewHolderForAdapterPosition(0) != null);
        TextView header = (TextView) page(screen).findViewHolderForAdapterPosition(0).itemView;
        // A luminance above 0.5 means light text, which reads on the black background.
        assertTrue(Color.luminance(header.getCurrentTextColor()) > 0.5f);
        // Back and "Create a PDF report", both tinted white.
        Toolbar toolbar = screen.shown().requireView().findViewById(R.id.gallery_toolbar);
        // Both icons are drawn to pixels and compared, since two different drawables could still
        // look the same.
        assertFalse(picture(toolbar.getNavigationIcon()).sameAs(picture(toolbar.getMenu().findItem(R.id.pdf).getIcon())));
    }

    private static Bitmap picture(Drawable icon) {
        // Without setBounds a drawable has an empty area and draws nothing, so every icon would
        // give the same blank bitmap.
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 24, 24);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static RecyclerView page(CameraScreen screen) {
        Fragment gallery = screen.shown();
        // f0 is the tag the pager adapter gives its first page, the company tab.
        Fragment page = gallery.getChildFragmentManager().findFragmentByTag("f0");
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView();
    }
}
