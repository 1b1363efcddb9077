/*
 * Opens ProActivity as the app does: from an intent whose START_FRAGMENT extra names a layout,
 * from the launcher, or from the settings menu. Each test checks which Pro destination that entry
 * shows and where its buttons lead. Shared state sits in the AppContainer singleton. Before and
 * after every test the first billing-client factory is put back and the Pro state flow is set to
 * false, so a test that installs TestStore leaves no paid state behind. The static helpers open
 * and idle the activity, find the fragment the navigation host shows, search a view tree for
 * visible text and read the latest dialog's message. Launcher.closeAll also runs after each test.
 */
package com.dratara.survey.cam.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.dratara.survey.cam.Launcher;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.SettingsActivity;
import com.dratara.survey.cam.di.AppContainer;
import com.dratara.survey.cam.ui.fragment.proIntro.ProActivatedFragment;
import com.dratara.survey.cam.ui.fragment.proIntro.ProFeatureFragment;
import com.dratara.survey.cam.ui.fragment.proIntro.ProIntroFragment;
import com.dratara.survey.cam.ui.fragment.proIntro.ProManageSubscriptionFragment;
import com.dratara.survey.cam.ui.fragment.proIntro.ProPaymentFragment;
import com.dratara.survey.cam.ui.fragment.proIntro.ProSlidesContainerFragment;
import com.dratara.survey.cam.ui.fragment.proIntro.ProSwitchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

/** The Pro screens, opened the way the app opens them: ProActivity with a START_FRAGMENT layout. */
@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {
    @org.junit.After
    public void closeScreens() {
        com.dratara.survey.cam.Launcher.closeAll();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Static so it outlives each test instance, since JUnit makes a new instance per test. The
     * factory AppContainer held first must be put back after tests that replace it.
     */
    private static Function2<Context, PurchasesUpdatedListener, BillingClient> playStore;

    @Before
    public void unpaid() {
        // Called with the application before the billing client and the repository are read from
        // the container.
        AppContainer.INSTANCE.viewModelFactory(RuntimeEnvironment.getApplication());
        // The null check keeps the first factory captured, so a replacement left in the container
        // is never taken for the original.
        if (playStore == null) playStore = AppContainer.INSTANCE.getBillingClient();
        AppContainer.INSTANCE.setBillingClient(playStore);
        proState().setValue(false);
    }

    @After
    public void backToThePlayStore() {
        AppContainer.INSTANCE.setBillingClient(playStore);
        proState().setValue(false);
    }

    private static MutableStateFlow<Boolean> proState() {
        return AppContainer.INSTANCE.getLocalRepository().getProState();
    }

    /**
     * setup creates, starts and resumes the activity. Idling then lets navigation and the store's
     * answers settle.
     */
    static ProActivity open(Intent intent) {
        ProActivity activity = Robolectric.buildActivity(ProActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * START_FRAGMENT holds a layout resource id, such as R.layout.fragment_pro_intro, which
     * selects the Pro screen shown first.
     */
    static ProActivity open(int startFragment) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ProActivity.class).putExtra("START_FRAGMENT", startFragment));
    }

    /** Runs the main looper a while: the store's answers and the collectors come through it. */
    static void idle() {
        // Twenty steps of 50 ms advance the looper clock by one second in all. Each step runs
        // every message that falls due along the way, including messages posted with a delay that
        // a plain idle would leave waiting.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static NavController nav(ProActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pro_host_fragment)).getNavController();
    }

    /**
     * The host's primary navigation fragment is the destination on screen.
     */
    static Fragment shown(ProActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pro_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Searches depth-first. A TextView with equal text answers with isShown, which is true only if
     * it and all its ancestors are visible and attached. A hidden match returns false for that
     * child, and the search goes on with its siblings.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * android.R.id.message is the message view of a platform AlertDialog. The assertions make a
     * missing or closed dialog fail here, before its text is read.
     */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void proIsHereShowsOnceFromTheLauncher() {
        Launcher.grantPermissions();
        SharedPreferences prefs = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE);
        // Marking the name notice as seen and the current policy date as accepted lets the
        // launcher pass both and start ProActivity.
        prefs.edit().putBoolean("show_new_name_notice_conota", false)
                .putString("privacy_notice_version_accepted", context.getString(R.string.privacy_policy_date)).apply();
        Launcher.launch();
        Intent next = Launcher.nextStarted();
        assertEquals(ProActivity.class.getName(), next.getComponent().getClassName());
        ProActivity activity = open(next);
        assertTrue(shown(activity) instanceof ProIntroFragment);
        assertTrue(showsText(shown(activity).requireView(), context.getString(R.string.pro_is_here_title)));
        // Read with true as the fallback, this proves the intro wrote false, which is what keeps
        // it to one showing.
        assertFalse(prefs.getBoolean("show_pro_subscription_intro", true));
    }

    @Test
    public void introLeadsToTheFeaturesAndItsPriceButtonToThePayment() {
        ProActivity activity = open(R.layout.fragment_pro_intro);
        assertTrue(showsText(shown(activity).requireView(), context.getString(R.string.pro_intro_title)));
        activity.findViewById(R.id.pro_details_button).performClick();
        idle();
        assertTrue(shown(activity) instanceof ProFeatureFragment);
        // The price button is clicked twice with an idle between, and the payment destination is
        // expected only after the second click.
        activity.findViewById(R.id.pro_price_button).performClick();
        idle();
        activity.findViewById(R.id.pro_price_button).performClick();
        idle();
        assertEquals(R.id.proPhotoActivityMainFragment, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void coordinateSystemPageSuggestsASystemByEmail() {
        // Registers a mail activity for SENDTO with the mailto scheme in the default category, so
        // the package manager can resolve the email intent.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mail, filter);
        ProActivity activity = open(R.layout.fragment_pro_coordinate_systems);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list has one row per coordinate system in the string array, plus a last row holding
        // the email button. With 5 systems it has 6 rows, and scrolling to index 5 binds that last
        // row.
        int systems = context.getResources().getStringArray(R.array.coordinate_system_pref_array).length;
        assertEquals(systems + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(systems);
        idle();
        activity.findViewById(R.id.send_email_button).performClick();
        Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        // EXTRA_EMAIL is an array, and only its first address is compared with the app's email
        // string.
        assertEquals(context.getString(R.string.email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void featureDetailsOpenTheSubscriptionInTheProScreens() {
        ProActivity activity = open(R.layout.fragment_pro_coordinate_systems);
        activity.findViewById(R.id.pro_details_button).performClick();
        idle();
        assertTrue(shown(activity) instanceof ProManageSubscriptionFragment);
    }

    @Test
    public void compareVersionsSlidesPageThroughToThePayment() {
        ProActivity activity = open(R.layout.fragment_compare_versions);
        ProSlidesContainerFragment slides = (ProSlidesContainerFragment) shown(activity);
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        assertTrue(showsText(pager, context.getString(R.string.pro_compare_title)));
        // currentPage and binding are read straight from the container fragment. Next moves the
        // pager to page 1, where a resumed ProPaymentFragment must sit among its children. Back
        // returns to page 0.
        activity.findViewById(R.id.next_button).performClick();
        idle();
        assertEquals(1, slides.currentPage);
        assertTrue(slides.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProPaymentFragment && f.isResumed()));
        slides.binding.backButton.performClick();
        idle();
        assertEquals(0, slides.currentPage);
    }

    @Test
    public void payingForAPlanEndsUnpaidWithoutTheStore() {
        // The container's original billing client is left in place. The test expects paying to
        // show the store-unavailable dialog and to leave the Pro state false.
        ProActivity activity = open(R.layout.fragment_pro_switch);
        assertTrue(shown(activity) instanceof ProSwitchFragment);
        activity.findViewById(R.id.pay_button).performClick();
        idle();
        assertEquals(context.getString(R.string.pro_store_unavailable), dialogMessage());
        assertFalse(proState().getValue());
    }

    @Test
    public void payingOnThePricePageEndsUnpaid() {
        // An intent without START_FRAGMENT opens on proPhotoActivityMainFragment.
        ProActivity activity = open(new Intent(context, ProActivity.class));
        assertEquals(R.id.proPhotoActivityMainFragment, nav(activity).getCurrentDestination().getId());
        activity.findViewById(R.id.pay_button).performClick();
        idle();
        assertEquals(context.getString(R.string.pro_store_unavailable), dialogMessage());
        assertFalse(proState().getValue());
    }

    @Test
    public void aBoughtSubscriptionShowsProActivated() {
        // TestStore reports a bought subscription at once, so pressing next on the comparison ends
        // on ProActivatedFragment with the Pro state true. The factory ignores the context and the
        // purchase listener it receives.
        AppContainer.INSTANCE.setBillingClient((c, listener) -> new TestStore());
        ProActivity activity = open(R.layout.fragment_compare_versions);
        activity.findViewById(R.id.next_button).performClick();
        idle();
        assertTrue(shown(activity) instanceof ProActivatedFragment);
        assertTrue(proState().getValue());
        activity.findViewById(R.id.first_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manageSubscriptionShowsTheUsageAndSwitchesThePlan() {
        // The counter is stored before SettingsActivity starts, so the manage-subscription text
        // can include 120.
        context.getSharedPreferences("surveycam", Context.MODE_PRIVATE).edit()
                .putLong("pdf_report_created_counter", 120).apply();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        // The Pro menu item navigates the settings activity's own graph, not ProActivity's.
        shadowOf(settings).clickMenuItem(R.id.pro);
        idle();
        NavController navController = Navigation.findNavController(settings, R.id.settings_fragment_view);
        assertEquals(R.id.manageSubscriptionFragment, navController.getCurrentDestination().getId());
        TextView features = settings.findViewById(R.id.features);
        assertTrue(features.getText().toString().contains("120"));
        // Switching the plan leaves settings for ProActivity, which must open on
        // ProSwitchFragment.
        settings.findViewById(R.id.switch_button).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(open(next) != null && shown(open(next)) instanceof ProSwitchFragment);
    }
}
