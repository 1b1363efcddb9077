/*
 * Puts partner content where the app fetches its server files: a small red PNG logo, a banner
 * description that names the logo, and a partner page description. It also turns on analytics and
 * sets an industry. One test follows the banner over the camera to the partner page and back. It
 * checks that leaving the page sends a page impression and that pausing the screen sends the
 * banner's impression after it. The other turns ads off and expects the banner to stay hidden.
 */
package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.ads.AdBannerFragment;
import com.dratara.survey.cam.ui.fragment.ads.AdPartnerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/** The in-house partner banner over the camera and the partner page it opens, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PartnerAdsTest {
    @org.junit.After
    public void closeScreens() {
        com.dratara.survey.cam.Launcher.closeAll();
    }

    @Before
    public void partnerContentOnTheServer() throws Exception {
        CameraScreen.seenBefore();
        // Analytics consent is on because the impressions are checked as analytics events.
        PreferenceManager.getDefaultSharedPreferences(CameraScreen.context()).edit()
                .putBoolean("send_analytics_firebase", true).apply();
        // The industry is checked on each impression's parameters below.
        CameraScreen.prefs().edit().putString("user_industry", "Construction").apply();
        Bitmap logo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The logo is uploaded as real PNG bytes, so the banner can decode and show it.
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        FirebaseServer.putServerFile("partner_logo.png", png.toByteArray());
        FirebaseServer.putServerFile("partner_banner.json", "{\"headline\": \"Drone surveys\", \"caption\": \"Ten percent off\","
                + " \"button\": \"More\", \"logo\": \"partner_logo.png\", \"background\": \"#FFEB3B\"}");
        FirebaseServer.putServerFile("partner_page.json", "{\"title\": \"Drone surveys for your projects\","
                + " \"text\": \"Aerial maps in a day.\", \"first_button\": \"Visit\", \"link\": \"https://example.com/drones\","
                + " \"second_button\": \"No thanks\", \"paid_content_notice\": \"Paid partnership\", \"background\": \"#202020\"}");
    }

    @After
    public void noProjects() throws Exception {
        ProjectsTesting.closeProjectDatabase();
    }

    private static AdBannerFragment banner(CameraScreen screen) {
        // The banner is whatever fragment sits in the container view, so the cast fails if
        // something else is placed there.
        return (AdBannerFragment) screen.main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean bannerShows(CameraScreen screen) {
        // The banner counts as showing only once its view exists and is visible, so bannerShows
        // can be polled before layout.
        View root = banner(screen).getView();
        return root != null && root.getVisibility() == View.VISIBLE;
    }

    @Test
    public void theBannerShowsTheServersOfferOpensThePartnerPageAndImpressionsAreSent() {
        // Taken before launch so events(before, …) only sees impressions from this test.
        int before = FirebaseServer.analytics().getLoggedEvents().size();
        CameraScreen screen = CameraScreen.launchCamera();
        screen.waitFor(() -> bannerShows(screen));
        View root = banner(screen).requireView();
        assertEquals("Drone surveys", ((TextView) root.findViewById(R.id.headline)).getText().toString());
        assertEquals("Ten percent off", ((TextView) root.findViewById(R.id.caption)).getText().toString());
        assertTrue(((ImageView) root.findViewById(R.id.logo)).getDrawable() != null);

        root.findViewById(R.id.button).performClick();
        screen.waitFor(() -> screen.shown() instanceof AdPartnerFragment
                && ((TextView) screen.shown().requireView().findViewById(R.id.title)).getText().length() > 0);
        Fragment page = screen.shown();
        assertEquals("Drone surveys for your projects", ((TextView) page.requireView().findViewById(R.id.title)).getText().toString());
        // Light text on the page's dark background
        assertEquals(Color.WHITE, ((TextView) page.requireView().findViewById(R.id.text)).getCurrentTextColor());
        // While the partner page shows, the banner's container is hidden.
        assertEquals(View.GONE, screen.main.findViewById(R.id.container).getVisibility());

        page.requireView().findViewById(R.id.second_button).performClick();
        // Waiting for both the camera and the event, since returning happens before the impression
        // is logged.
        screen.waitFor(() -> screen.camera() != null && !FirebaseServer.events(before, "partner_impression").isEmpty());
        assertEquals(View.VISIBLE, screen.main.findViewById(R.id.container).getVisibility());
        Bundle pageImpression = FirebaseServer.events(before, "partner_impression").get(0).params;
        assertEquals("partner_page", pageImpression.getString("item_id"));
        assertEquals("Construction", pageImpression.getString("industry"));
        // The time on screen is never negative; a zero passes too, since the page was open only
        // briefly.
        assertTrue(pageImpression.getLong("impression_time") >= 0);

        // The banner's time on screen is sent when the screen goes
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen.main);
        // The second impression comes only from the pause, after the page's impression.
        screen.waitFor(() -> FirebaseServer.events(before, "partner_impression").size() == 2);
        assertEquals("partner_banner_top", FirebaseServer.events(before, "partner_impression").get(1).params.getString("item_id"));
    }

    @Test
    public void noPartnerBannerWhileAdsAreTurnedOff() {
        // Written before launch, so the banner reads ads as off from the start.
        PreferenceManager.getDefaultSharedPreferences(CameraScreen.context()).edit()
                .putBoolean("show_ads_temporary", false).apply();
        CameraScreen screen = CameraScreen.launchCamera();
        // Waits until the banner's view model has a state, so the hidden check below does not just
        // run before the banner decided anything.
        screen.waitFor(() -> banner(screen).getViewModel().uiState.getValue() != null);
        // Extra time so a banner that showed late would be caught by the check.
        screen.run(300);
        assertEquals(View.GONE, banner(screen).requireView().getVisibility());
    }
}
