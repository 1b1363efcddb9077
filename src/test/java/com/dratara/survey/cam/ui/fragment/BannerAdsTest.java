/*
 * Checks that the launcher's main screen and the photo preview each place a banner AdView in their
 * ad container, and how the ad and analytics preferences change that. Each test writes preferences
 * first, launches through CameraScreen, takes the banner as the container's first child and waits
 * until it draws its light-grey placeholder. The before hook resets first-run state and the Mobile
 * Ads request configuration. The after hooks close every screen and the project database, so
 * nothing carries into the next test.
 */
package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;

import com.dratara.survey.cam.Launcher;
import com.dratara.survey.cam.PreviewActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.gallery.PhotoStore;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** The banner at the foot of the main screen, as the launcher brings it up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BannerAdsTest {
    @org.junit.After
    public void closeScreens() {
        com.dratara.survey.cam.Launcher.closeAll();
    }

    @Before
    public void seenBefore() {
        CameraScreen.seenBefore();
        // The request configuration is process-wide, so an empty one is set before each test.
        // Without it, the TRUE under-age tag from the non-personalised test could still be in
        // place when the first test expects the unspecified tag.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
    }

    @After
    public void noProjects() throws Exception {
        ProjectsTesting.closeProjectDatabase();
    }

    /**
     * Returns false at once while the view has no size, because Bitmap.createBitmap throws on a
     * zero width or height. That lets waitFor keep polling instead of failing. Once laid out, the
     * view is drawn into an ARGB bitmap and only the pixel at (2,2) is compared with light grey.
     */
    static boolean showsPlaceholder(View adView) {
        if (adView.getWidth() == 0 || adView.getHeight() == 0) return false;
        Bitmap picture = Bitmap.createBitmap(adView.getWidth(), adView.getHeight(), Bitmap.Config.ARGB_8888);
        adView.draw(new Canvas(picture));
        return picture.getPixel(2, 2) == Color.LTGRAY;
    }

    private static AdView banner(CameraScreen screen) {
        FrameLayout container = screen.main.findViewById(R.id.ad_container_main_activity);
        // Null when the container is empty, so a test can assert that no banner exists; otherwise
        // the first child is cast to AdView.
        return container.getChildCount() == 0 ? null : (AdView) container.getChildAt(0);
    }

    private static void analyticsConsent() {
        // Writes to the default shared preferences, not to CameraScreen.prefs(), turning on the
        // analytics switch that the event-count assertions rely on.
        PreferenceManager.getDefaultSharedPreferences(CameraScreen.context()).edit()
                .putBoolean("send_analytics_firebase", true).apply();
    }

    @Test
    public void bannerLoadsUnderTheCameraOnceTheIntroIsDone() {
        analyticsConsent();
        // The event count taken before launch is passed to FirebaseServer.events below, so only
        // events logged during this test are counted.
        int before = FirebaseServer.analytics().getLoggedEvents().size();
        CameraScreen screen = CameraScreen.launch();
        AdView adView = banner(screen);
        assertNotNull(adView);
        screen.waitFor(() -> showsPlaceholder(adView));
        assertEquals("ca-app-pub-0000000000000000/0000000000", adView.getAdUnitId());
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED,
                MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
        assertEquals(1, FirebaseServer.events(before, "main_banner_loaded").size());
    }

    @Test
    public void personalisedAdsTurnedOffAskForNonPersonalisedBanners() {
        PreferenceManager.getDefaultSharedPreferences(CameraScreen.context()).edit()
                .putBoolean("show_personalised_ads", false).apply();
        CameraScreen screen = CameraScreen.launch();
        AdView adView = banner(screen);
        screen.waitFor(() -> showsPlaceholder(adView));
        // With personalised ads switched off, the banner request goes out with the
        // under-age-of-consent tag set to TRUE.
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE,
                MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
    }

    @Test
    public void noBannerWhileAdsAreTurnedOff() {
        PreferenceManager.getDefaultSharedPreferences(CameraScreen.context()).edit()
                .putBoolean("show_ads_temporary", false).apply();
        CameraScreen screen = CameraScreen.launch();
        // There is nothing to wait for here, so the looper runs for a fixed 500 ms to give a late
        // banner time to appear before its absence is asserted.
        screen.run(500);
        assertNull(banner(screen));
        assertEquals(View.GONE, screen.main.findViewById(R.id.ad_container_main_activity).getVisibility());
    }

    @Test
    public void thePhotoPreviewShowsItsBannerToo() throws Exception {
        analyticsConsent();
        int before = FirebaseServer.analytics().getLoggedEvents().size();
        PhotoStore.install().savePhoto("a.jpg", 1_000, "Bridge", "Acme", "north pier", true);
        CameraScreen screen = CameraScreen.launchCamera();
        screen.camera().controls.findViewById(R.id.camera_gallery_button).performClick();
        // The gallery button only records the started intent in Robolectric. Launcher.start then
        // runs it, so the preview's ad container can be inspected.
        Intent next = shadowOf(screen.main).getNextStartedActivity();
        PreviewActivity preview = (PreviewActivity) Launcher.start(next).get();
        FrameLayout container = preview.findViewById(R.id.adview_container_preview_activity);
        assertEquals(1, container.getChildCount());
        screen.waitFor(() -> showsPlaceholder(container.getChildAt(0)));
        assertEquals("ca-app-pub-0000000000000000/0000000000", ((AdView) container.getChildAt(0)).getAdUnitId());
        // Requested while online
        assertEquals(1, FirebaseServer.events(before, "gallery_banner_loaded").size());
        // Zero not-loaded events for missing internet, next to exactly one loaded event.
        assertEquals(0, FirebaseServer.events(before, "gallery_banner_not_loaded_internet").size());
    }
}
