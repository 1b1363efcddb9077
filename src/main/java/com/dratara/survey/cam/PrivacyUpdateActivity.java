/*
 * Shows the privacy-update notice. onCreate initializes AppState.settingsStore, makes two notice
 * texts link-clickable, gives the understand button both preference stores through a
 * PrivacyAcceptListener and hands the manage-options text to a NavigationClickListener. Views come
 * from findView's cache, and back only moves the task to the background.
 */
package com.dratara.survey.cam;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import core.AppState;
import app.gallery.preview.PrivacyAcceptListener;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners2.NavigationClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PrivacyUpdateActivity extends AppCompatActivity {
    public static final int $stable;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onBackPressed() {
        // Back cannot dismiss the notice; the task is sent to the background with this screen
        // still on top.
        moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_update);
        // Mode 0 opens the "surveycam" file privately. Both stores are passed to the accept
        // listener rather than kept on this activity.
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences prefs = getSharedPreferences("surveycam", 0);
        AppState.settingsStore.init(this);
        ((TextView) findView(R.id.accept_notices)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findView(R.id.privacy_notice)).setMovementMethod(LinkMovementMethod.getInstance());
        ((Button) findView(R.id.understand_btn)).setOnClickListener(new PrivacyAcceptListener(defaultPrefs, prefs, this));
        ((TextView) findView(R.id.manage_options_update)).setOnClickListener(new NavigationClickListener(this, 2));
    }

    public View findView(int id) {
        Map cache = this.viewCache;
        View view = (View)cache.get(id);
        // Misses are not cached, so an absent id is searched again on the next call.
        if (view == null) {
            View found = this.getDelegate().findViewById(id);
            if (found != null) {
                view = found;
                cache.put(id, found);
            } else {
                view = null;
            }
        }

        return view;
    }

    static {
        $stable = 0;
    }
}
