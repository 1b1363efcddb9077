package com.dratara.survey.cam.gallery;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.activity.Hilt_MainActivity;

/**
 * Hosts one gallery fragment as MainActivity would (its view models come from the app's factory),
 * until the camera screen's navigation graph leads to the gallery.
 */
public class GalleryHostActivity extends Hilt_MainActivity {
    static Fragment next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.host_fragment);
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.host_fragment, next, "gallery").commitNow();
        }
    }
}
