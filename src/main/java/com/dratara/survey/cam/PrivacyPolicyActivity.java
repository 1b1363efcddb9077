/*
 * Displays the privacy policy text with tappable links under an action bar titled with the
 * privacy_policy string, and closes when the action bar's up button is pressed.
 */
package com.dratara.survey.cam;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PrivacyPolicyActivity extends AppCompatActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // getSupportActionBar() returns null when the theme has no action bar, so each setting is
        // guarded separately.
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            String title = getString(R.string.privacy_policy);
            actionBar.setTitle(title);
        }

        Map<Integer, View> cache = viewCache;
        // The text view is looked up through viewCache; LinkMovementMethod makes the links in its
        // text respond to taps.
        View view = cache.get(R.id.privacy_policy_text);
        if (view == null) {
            view = getDelegate().findViewById(R.id.privacy_policy_text);
            if (view != null) {
                cache.put(R.id.privacy_policy_text, view);
            } else {
                view = null;
            }
        }
        ((TextView) view).setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home and ends this activity.
        // Other items go to the superclass, and false is returned in both cases.
        if (id == android.R.id.home) {
            super.finish();
        } else {
            super.onOptionsItemSelected(item);
        }

        return false;
    }
}
