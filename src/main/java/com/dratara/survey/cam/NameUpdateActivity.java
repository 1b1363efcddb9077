/*
 * Shows the name-update notice from activity_name_update and wires its understand button to a
 * NameNoticeClickListener, which gets the private "surveycam" preferences and this activity; back
 * never closes the screen.
 */
package com.dratara.survey.cam;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.gallery.preview.NameNoticeClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NameUpdateActivity extends AppCompatActivity {
    public static final int $stable;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so the notice stays in
        // place until its button is used.
        moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_update);
        SharedPreferences prefs = getSharedPreferences("surveycam", 0);
        Map<Integer, View> cache = viewCache;
        // The button is looked up through viewCache. A miss is not stored, so a later lookup would
        // search the layout again.
        View view = cache.get(R.id.understand_btn);
        if (view == null) {
            view = getDelegate().findViewById(R.id.understand_btn);
            if (view != null) {
                cache.put(R.id.understand_btn, view);
            } else {
                view = null;
            }
        }
        ((Button) view).setOnClickListener(new NameNoticeClickListener(prefs, this));
    }

    static {
        $stable = 0;
    }
}
