/*
 * Builds a new DialogLayoutParams on each get(): 80% of screen height, full screen width, alpha
 * 0.4 and dim amount 1.0, centred, with MATCH_PARENT for both layout dimensions. Unlike
 * CenterDialogLayoutProvider, it leaves out FLAG_NOT_TOUCH_MODAL, so the window stays touch-modal.
 * The DialogModule is only null-checked.
 */
package app.inject;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import di.Provider;

import java.util.Objects;

import dialog.DialogLayoutParams;

public final class CenterFullWidthDialogLayoutProvider implements Provider {
  public final DialogModule module;

  public final Provider<DisplayMetrics> displayMetricsProvider;

  public CenterFullWidthDialogLayoutProvider(DialogModule module,
      Provider<DisplayMetrics> displayMetricsProvider) {
    this.module = module;
    this.displayMetricsProvider = displayMetricsProvider;
  }

  @Override
  public Object get() {
    DialogModule instance = module;
    // Metrics are read before the module check, so a metrics failure surfaces first.
    DisplayMetrics metrics = displayMetricsProvider.get();

    Objects.requireNonNull(instance);
    DialogLayoutParams layoutParams = new DialogLayoutParams();
    // The product is truncated: heightPixels 2400 gives 1920.
    layoutParams.height = (int) (metrics.heightPixels * 0.8);
    layoutParams.width = metrics.widthPixels;
    layoutParams.dimAmount = 1.0f;
    layoutParams.alpha = 0.4f;
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

    layoutParams.flags =
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    // Both layout dimensions ask to fill the parent, unlike the WRAP_CONTENT used by the other
    // centred providers.
    layoutParams.layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.cancelable = false;
    layoutParams.canceledOnTouchOutside = false;
    layoutParams.dimBackground = false;
    return layoutParams;
  }
}
