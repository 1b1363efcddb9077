package com.dratara.survey.cam.utils;

import w9.j_2;

/**
 * Has a public no-argument constructor; the superclass always receives zero.
 */
public final class MyAppGlideModule extends j_2 {
    public MyAppGlideModule() {
        super(0);
    }
}
