// Stand-in for Google Mobile Ads' banner view (com.google.android.gms:play-services-ads), which no
// registry here serves: a plain View of the ad size. loadAd loads, on the main thread, when a network
// is connected (then it shows a solid rectangle with the word "Ad" and tells its AdListener) and
// fails with a network LoadAdError when none is.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.standin.Connectivity;

public abstract class BaseAdView extends View {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint fill = new Paint();
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private Runnable pendingLoad;
    private boolean loaded;

    protected BaseAdView(Context context) {
        this(context, null, 0);
    }

    protected BaseAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fill.setColor(Color.LTGRAY);
        label.setColor(Color.DKGRAY);
        label.setTextAlign(Paint.Align.CENTER);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.adSize = adSize;
        requestLayout();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return pendingLoad != null;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (pendingLoad != null) {
            mainHandler.removeCallbacks(pendingLoad);
        }
        // Connectivity is read when loadAd is called, not when the posted load runs, and it is the
        // only thing that decides the result: this stub never fails with no fill or any code but
        // the network error, unlike the real SDK, which requests an ad from its servers.
        final boolean online = Connectivity.isNetworkAvailable(getContext());
        pendingLoad = () -> {
            pendingLoad = null;
            if (online) {
                loaded = true;
                invalidate();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR,
                        "Network error.", MobileAds.ERROR_DOMAIN));
            }
        };
        mainHandler.post(pendingLoad);
    }

    // The placeholder runs nothing between loads (no refresh, no video), so there is nothing to pause
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        if (pendingLoad != null) {
            mainHandler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
        adListener = null;
        loaded = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = adSize == null ? 0 : adSize.getWidthInPixels(getContext());
        int height = adSize == null ? 0 : adSize.getHeightInPixels(getContext());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The real banner shows the fetched ad's content; this stub only paints a grey box with
        // the word "Ad" once a load has succeeded.
        if (!loaded) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), fill);
        label.setTextSize(getHeight() * 0.4f);
        float baseline = getHeight() / 2f - (label.descent() + label.ascent()) / 2f;
        canvas.drawText("Ad", getWidth() / 2f, baseline, label);
    }
}
