// Stand-in for MaterialShowcaseView (uk.co.deanwild:materialshowcaseview, served only by JitPack,
// which no registry here serves): the Builder members the camera screen calls. show() lays a tip
// over the activity after the delay: a mask of the chosen colour, the title, the content and a
// dismiss text; a touch (or the dismiss text) removes it, and isDismissed() reports that.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The Builder creates one overlay up front and sets it up; show() posts it on the main looper
 * after mDelay milliseconds and adds it to the decor view unless the activity is finishing or
 * destroyed. hide() removes it and sets the dismissed flag, whether it runs from a click with
 * dismissOnTouch or from the dismiss text. The target, touchability, rectangle, full-width and
 * navigation-bar settings are only stored: the library highlights the target, but this stub draws
 * no highlight and passes no touch to the target.
 */
public class MaterialShowcaseView extends FrameLayout {
    private View mTarget;
    private boolean mDismissOnTouch;
    private boolean mTargetTouchable;
    private boolean mRectangle;
    private boolean mFullWidth;
    private boolean mRenderOverNav;
    private int mDelay;
    private boolean mDismissed;
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mDismiss;

    public MaterialShowcaseView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#DD335075"));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mTitle = new TextView(context);
        mContent = new TextView(context);
        mDismiss = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mContent.setTextColor(Color.WHITE);
        mTitle.setTextSize(20);
        mContent.setTextSize(16);
        mDismiss.setTextSize(18);
        mDismiss.setOnClickListener(v -> hide());
        texts.addView(mTitle);
        texts.addView(mContent);
        texts.addView(mDismiss);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setOnClickListener(v -> {
            if (mDismissOnTouch) {
                hide();
            }
        });
    }

    /** The view the tip points at. */
    public View getTarget() {
        return mTarget;
    }

    public CharSequence getTitleText() {
        return mTitle.getText();
    }

    public CharSequence getContentText() {
        return mContent.getText();
    }

    /** Whether the tip was shown and then dismissed. */
    public boolean isDismissed() {
        return mDismissed;
    }

    /** Removes the tip from the screen. */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        mDismissed = true;
    }

    void show(Activity activity) {
        Runnable attach = () -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        };
        new Handler(Looper.getMainLooper()).postDelayed(attach, mDelay);
    }

    public static class Builder {
        private final Activity mActivity;
        private final MaterialShowcaseView mShowcaseView;

        public Builder(Activity activity) {
            mActivity = activity;
            mShowcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            mShowcaseView.mTarget = target;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            mShowcaseView.mDismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setTargetTouchable(boolean targetTouchable) {
            mShowcaseView.mTargetTouchable = targetTouchable;
            return this;
        }

        public Builder withRectangleShape(boolean fullWidth) {
            mShowcaseView.mRectangle = true;
            mShowcaseView.mFullWidth = fullWidth;
            return this;
        }

        public Builder renderOverNavigationBar() {
            mShowcaseView.mRenderOverNav = true;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            mShowcaseView.setBackgroundColor(maskColour);
            return this;
        }

        public Builder setTitleTextColor(int textColour) {
            mShowcaseView.mTitle.setTextColor(textColour);
            return this;
        }

        public Builder setContentTextColor(int textColour) {
            mShowcaseView.mContent.setTextColor(textColour);
            return this;
        }

        public Builder setDismissTextColor(int textColour) {
            mShowcaseView.mDismiss.setTextColor(textColour);
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            mShowcaseView.mTitle.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mShowcaseView.mContent.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            mShowcaseView.mDismiss.setText(text);
            return this;
        }

        /** Milliseconds to wait before the tip shows. */
        public Builder setDelay(int delayInMillis) {
            mShowcaseView.mDelay = delayInMillis;
            return this;
        }

        public MaterialShowcaseView show() {
            mShowcaseView.show(mActivity);
            return mShowcaseView;
        }
    }
}
