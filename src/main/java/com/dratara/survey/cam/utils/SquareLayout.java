package com.dratara.survey.cam.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;

public final class SquareLayout extends RelativeLayout {
    public SquareLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    // Uses the width spec for both dimensions to keep the layout square.
    @Override
    public final void onMeasure(final int n, final int n2) {
        // The height spec n2 is ignored, so a width of 300px exactly gives 300x300 whatever height
        // the parent offers.
        super.onMeasure(n, n);
    }
}
