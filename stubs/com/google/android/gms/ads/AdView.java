// Stand-in for Google Mobile Ads' AdView (com.google.android.gms:play-services-ads), which no registry
// here serves: the banner view; all its work is in the BaseAdView stand-in.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
