package com.dratara.survey.cam.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.GalleryFragment;
import com.dratara.survey.cam.ui.fragment.GallerySingleFragment;
import com.dratara.survey.cam.ui.viewmodel.GalleryItem;
import com.dratara.survey.cam.utils.dataclass.GallerySingleBundle;
import com.dratara.survey.cam.utils.dataclass.GridGalleryBundle;
import com.dratara.survey.cam.utils.view.GallerySearchView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import adapters.GalleryAdapter;
import ib.SearchScope;

/** The gallery of the photos the app saved: tabs, search, the watermark switch, picking and the trash. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private PhotoStore store;
    private Uri bridgeAcme;

    @Before
    public void savePhotos() throws Exception {
        store = PhotoStore.install();
        bridgeAcme = store.savePhoto("a.jpg", 1_000, "Bridge", "Acme", "north pier", true);
        store.savePhoto("b.jpg", 2_000, "Bridge", "Beta", "south pier", true);
        store.savePhoto("c.jpg", 3_000, "Tunnel", "Acme", "portal", true);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private GalleryFragment openGallery() throws InterruptedException {
        GalleryFragment gallery = new GalleryFragment();
        Bundle args = new Bundle();
        args.putParcelable("gridGalleryBundle", new GridGalleryBundle(true, false));
        gallery.setArguments(args);
        GalleryHostActivity.next = gallery;
        Robolectric.buildActivity(GalleryHostActivity.class).setup();
        waitFor(() -> !rows(gallery, 0).isEmpty());
        return gallery;
    }

    /** The rows shown by the page of a tab. */
    private static List<String> rows(GalleryFragment gallery, int tab) {
        Fragment page = gallery.getChildFragmentManager().findFragmentByTag("f" + tab);
        if (page == null || page.getView() == null) return Collections.emptyList();
        GalleryAdapter adapter = (GalleryAdapter) ((RecyclerView) page.getView()).getAdapter();
        return describe(adapter.getCurrentList());
    }

    private static List<String> describe(List<GalleryItem> items) {
        List<String> rows = new ArrayList<>();
        for (GalleryItem item : items) {
            if (item instanceof GalleryItem.Header) rows.add("# " + ((GalleryItem.Header) item).getTitle());
            else {
                GalleryItem.Photo photo = (GalleryItem.Photo) item;
                rows.add(photo.getPhoto().getItem().name + (photo.getSelected() ? " *" : ""));
            }
        }
        return rows;
    }

    private static Toolbar toolbar(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    private static void selectTab(GalleryFragment gallery, int position) {
        TabLayout tabs = gallery.requireView().findViewById(R.id.gallery_tab_layout);
        tabs.selectTab(tabs.getTabAt(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosSavedByTheAppShowGroupedByTheTab() throws Exception {
        GalleryFragment gallery = openGallery();
        assertEquals(Arrays.asList("# Acme", "c.jpg", "a.jpg", "# Beta", "b.jpg"), rows(gallery, 0));
        selectTab(gallery, 1);
        waitFor(() -> !rows(gallery, 1).isEmpty());
        assertEquals(Arrays.asList("# Tunnel", "c.jpg", "# Bridge", "b.jpg", "a.jpg"), rows(gallery, 1));
        assertEquals(gallery.getString(R.string.gallery), toolbar(gallery, R.id.gallery_toolbar).getTitle().toString());
    }

    @Test
    public void searchFiltersTheTabAndItsHintFollowsTheTab() throws Exception {
        GalleryFragment gallery = openGallery();
        GallerySearchView search = (GallerySearchView) toolbar(gallery, R.id.gallery_toolbar).getMenu().findItem(R.id.search).getActionView();
        search.setIconified(false);
        search.setQuery("bet", false);
        waitFor(() -> rows(gallery, 0).equals(Arrays.asList("# Beta", "b.jpg")));
        assertEquals(gallery.getString(R.string.photo_search_hint), search.getQueryHint().toString());

        // The note tab searches the note field by default.
        selectTab(gallery, 2);
        assertEquals(gallery.getString(R.string.photo_note_search_hint), search.getQueryHint().toString());
        search.setQuery("pier", false);
        waitFor(() -> rows(gallery, 2).size() == 4);
        assertEquals(Arrays.asList("# south pier", "b.jpg", "# north pier", "a.jpg"), rows(gallery, 2));
    }

    @Test
    public void theSwitchShowsThePlainCopies() throws Exception {
        GalleryFragment gallery = openGallery();
        Toolbar toolbar = toolbar(gallery, R.id.gallery_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.switch_photos, 0);
        waitFor(() -> rows(gallery, 0).contains("IMG2_a.jpg"));
        assertEquals(Arrays.asList("# Acme", "IMG2_c.jpg", "IMG2_a.jpg", "# Beta", "IMG2_b.jpg"), rows(gallery, 0));
        assertEquals(gallery.getString(R.string.gallery_no_watermark), toolbar.getTitle().toString());
        assertEquals(gallery.getString(R.string.switch_photos_watermark), toolbar.getMenu().findItem(R.id.switch_photos).getTitle().toString());
    }

    @Test
    public void pickedPhotosGoToTheTrashOnceTheUserAgrees() throws Exception {
        GalleryFragment gallery = openGallery();
        RecyclerView grid = (RecyclerView) gallery.getChildFragmentManager().findFragmentByTag("f0").requireView();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> rows(gallery, 0).contains("a.jpg *"));
        Toolbar toolbar = toolbar(gallery, R.id.gallery_toolbar);
        assertEquals("1", toolbar.getTitle().toString());
        Menu menu = toolbar.getMenu();
        assertNotNull(menu.findItem(R.id.proceed));

        menu.performIdentifierAction(R.id.trash, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(bridgeAcme), store.trashRequested());
        Activity activity = gallery.requireActivity();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);

        store.confirmTrash();
        ((androidx.activity.ComponentActivity) activity).getActivityResultRegistry()
                .dispatchResult(request.requestCode, Activity.RESULT_OK, null);
        waitFor(() -> !rows(gallery, 0).contains("a.jpg *") && !rows(gallery, 0).contains("a.jpg"));
        assertEquals(Arrays.asList("# Acme", "c.jpg", "# Beta", "b.jpg"), rows(gallery, 0));
        assertEquals(gallery.getString(R.string.gallery), toolbar.getTitle().toString());
    }

    @Test
    public void oneGroupShowsItsPhotosNewestFirst() throws Exception {
        GallerySingleFragment single = new GallerySingleFragment();
        Bundle args = new Bundle();
        args.putParcelable("gallerySingleBundle", new GallerySingleBundle(SearchScope.COMPANY, "Acme", true));
        single.setArguments(args);
        GalleryHostActivity.next = single;
        Robolectric.buildActivity(GalleryHostActivity.class).setup();
        RecyclerView grid = single.requireView().findViewById(R.id.gallery_single_recycler_view);
        waitFor(() -> ((GalleryAdapter) grid.getAdapter()).getItemCount() == 2);
        assertEquals(Arrays.asList("c.jpg", "a.jpg"), describe(((GalleryAdapter) grid.getAdapter()).getCurrentList()));
    }
}
