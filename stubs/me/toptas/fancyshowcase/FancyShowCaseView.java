// Stand-in for FancyShowCaseView (com.github.faruktoptas:FancyShowCaseView, served only by JitPack,
// which no registry here serves): the Builder members the camera screen's first-run tips call.
// show() lays the tip over the activity: a dimmed screen, the title and a highlighted circle at the
// focus position. With closeOnTouch, a touch removes it and tells the DismissListener.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.toptas.fancyshowcase.listener.DismissListener;

/**
 * Lays a dimmed, full-window overlay with a centred title over the activity's decor view and draws
 * a translucent white circle at the focus point; when closeOnTouch holds, a click removes it and
 * calls onDismiss. The library cuts the focus area clear of the dimming, but this stub paints over
 * it, and its listener calls always pass null.
 */
public class FancyShowCaseView extends FrameLayout {
    private final Activity mActivity;
    private final String mTitle;
    private final int mFocusX;
    private final int mFocusY;
    private final int mFocusRadius;
    private final boolean mCloseOnTouch;
    private final DismissListener mDismissListener;
    private final Paint mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    FancyShowCaseView(Builder builder) {
        super(builder.mActivity);
        mActivity = builder.mActivity;
        mTitle = builder.mTitle;
        mFocusX = builder.mFocusX;
        mFocusY = builder.mFocusY;
        mFocusRadius = builder.mFocusRadius;
        mCloseOnTouch = builder.mCloseOnTouch;
        mDismissListener = builder.mDismissListener;
        setWillNotDraw(false);
        setBackgroundColor(Color.parseColor("#BB000000"));
        mFocusPaint.setColor(Color.parseColor("#55FFFFFF"));
        TextView title = new TextView(mActivity);
        title.setText(mTitle);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setOnClickListener(v -> {
            if (mCloseOnTouch) {
                hide();
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(null);
                }
            }
        });
    }

    public String getTitle() {
        return mTitle;
    }

    /** Shows the tip over the activity's window. */
    public void show() {
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            if (mDismissListener != null) {
                mDismissListener.onSkipped(null);
            }
            return;
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the tip. */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mFocusX, mFocusY, mFocusRadius, mFocusPaint);
    }

    public static class Builder {
        final Activity mActivity;
        String mTitle;
        int mFocusX;
        int mFocusY;
        int mFocusRadius;
        boolean mCloseOnTouch = true;
        DismissListener mDismissListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        /** Highlights a circle of the given radius around (positionX, positionY), in pixels. */
        public Builder focusCircleAtPosition(int positionX, int positionY, int radius) {
            mFocusX = positionX;
            mFocusY = positionY;
            mFocusRadius = radius;
            return this;
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            mCloseOnTouch = closeOnTouch;
            return this;
        }

        public Builder dismissListener(DismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
