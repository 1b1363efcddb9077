/*
 * Builds a new DialogLayoutParams on each get() for a centred dialog: 80% of screen height, full
 * screen width, alpha 0.5 and dim amount 1.0, with touches outside the window passed on. Screen
 * sizes come from the injected DisplayMetrics provider. The DialogModule is only null-checked and
 * is never read.
 */
package app.inject;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import di.Provider;

import java.util.Objects;

import dialog.DialogLayoutParams;

public final class CenterDialogLayoutProvider implements Provider {
  public final DialogModule module;

  public final Provider<DisplayMetrics> displayMetricsProvider;

  public CenterDialogLayoutProvider(DialogModule module,
      Provider<DisplayMetrics> displayMetricsProvider) {
    this.module = module;
    this.displayMetricsProvider = displayMetricsProvider;
  }

  @Override
  public Object get() {
    DialogModule instance = module;
    // Metrics are fetched before the module check, so a failing metrics provider throws first.
    DisplayMetrics metrics = displayMetricsProvider.get();

    Objects.requireNonNull(instance);
    DialogLayoutParams layoutParams = new DialogLayoutParams();
    // The double product is truncated toward zero. For example, heightPixels 2340 gives 1872.0,
    // stored as 1872, and heightPixels 1001 gives 800.8, stored as 800.
    layoutParams.height = (int) (metrics.heightPixels * 0.8);
    layoutParams.width = metrics.widthPixels;
    layoutParams.dimAmount = 1.0f;
    layoutParams.alpha = 0.5f;
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it. The flags
    // are ORed into one int.
    layoutParams.flags =
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    layoutParams.layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.cancelable = false;
    layoutParams.canceledOnTouchOutside = false;
    layoutParams.dimBackground = false;

    return layoutParams;
  }
}
