package com.dratara.survey.cam.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import w9.j_2;

public final class SquareLayout extends RelativeLayout {
    public SquareLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        j_2.m(context, "context");
        j_2.m(attrs, "attrs");
    }

    // Uses the width spec for both dimensions to keep the layout square.
    @Override
    public final void onMeasure(final int n, final int n2) {
        // The height spec n2 is ignored, so a width of 300px exactly gives 300x300 whatever height
        // the parent offers.
        super.onMeasure(n, n);
    }
}
