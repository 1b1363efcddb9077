package com.dratara.survey.cam.settings;

import static com.dratara.survey.cam.settings.SettingsTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratara.survey.cam.PrivacyPolicyActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.SettingsActivity;
import com.dratara.survey.cam.fragments.InfoFragment;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Calendar;

/** About: version, copyright year, share the app, the licences and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {

    @Test
    public void aboutShowsVersionYearAndOpensShareLicencesAndPolicy() {
        SettingsActivity activity = SettingsTesting.start();
        SettingsFragment settings = SettingsTesting.shown(activity);
        // The menu item is passed straight to onOptionsItemSelected instead of tapping a toolbar,
        // then idled so the navigation to InfoFragment completes.
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.info));
        idle();
        InfoFragment info = SettingsTesting.shown(activity);

        // The label is the version string resource, a colon and the version name, so a new version
        // name means changing this expected text.
        assertEquals(activity.getString(R.string.version) + ": 1.1.44",
                ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.textView2)).getText().toString()
                .endsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        info.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());

        activity.findViewById(R.id.third_party_licenses).performClick();
        Intent licences = shadowOf(activity).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), licences.getComponent().getClassName());
        // getNextStartedActivity only records the intent, so the licences screen is built here
        // from that intent.
        OssLicensesMenuActivity list = Robolectric.buildActivity(OssLicensesMenuActivity.class, licences).setup().get();
        assertEquals(activity.getString(R.string.third_party_licenses), list.getTitle().toString());
        // The library list is the first child of the content view.
        ListView libraries = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(libraries.getAdapter().getCount() > 10);

        activity.findViewById(R.id.privacy_policy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
    }
}
