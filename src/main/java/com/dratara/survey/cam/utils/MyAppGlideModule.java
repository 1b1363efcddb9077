package com.dratara.survey.cam.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Has a public no-argument constructor, as Glide requires of its app module.
 */
public final class MyAppGlideModule extends AppGlideModule {
    public MyAppGlideModule() {
        super();
    }
}
