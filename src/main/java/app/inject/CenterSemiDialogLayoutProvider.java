/*
 * Builds a new DialogLayoutParams on each get(): 80% of screen height, 70% of width, alpha 0.9 and
 * dim amount 0.6, centred. Unlike CenterNarrowDialogLayoutProvider, it is touch-modal and uses
 * MATCH_PARENT width. The DialogModule is only null-checked and never read.
 */
package app.inject;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import di.Provider;

import java.util.Objects;

import dialog.DialogLayoutParams;

public final class CenterSemiDialogLayoutProvider implements Provider {
  public final DialogModule module;

  public final Provider<DisplayMetrics> displayMetricsProvider;

  public CenterSemiDialogLayoutProvider(DialogModule module,
      Provider<DisplayMetrics> displayMetricsProvider) {
    this.module = module;
    this.displayMetricsProvider = displayMetricsProvider;
  }

  @Override
  public Object get() {
    DialogModule instance = module;
    // Metrics are fetched before the module check.
    DisplayMetrics metrics = displayMetricsProvider.get();

    Objects.requireNonNull(instance);
    DialogLayoutParams layoutParams = new DialogLayoutParams();
    // Truncated toward zero: heightPixels 2400 gives 1920. For widthPixels 1080, the width becomes
    // 756.
    layoutParams.height = (int) (metrics.heightPixels * 0.8);
    layoutParams.width = (int) (metrics.widthPixels * 0.7f);
    layoutParams.dimAmount = 0.6f;
    layoutParams.alpha = 0.9f;
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    layoutParams.flags =
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    // The layout width fills the parent while the height wraps its content.
    layoutParams.layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.cancelable = false;
    layoutParams.canceledOnTouchOutside = false;
    layoutParams.dimBackground = false;
    return layoutParams;
  }
}
