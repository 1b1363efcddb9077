/*
 * Builds a new DialogLayoutParams on each get() for a narrow centred dialog: 80% of screen height,
 * 70% of width, fully opaque alpha 1.0 and dim amount 0.6. It includes FLAG_NOT_TOUCH_MODAL, so
 * touches outside pass through. The DialogModule is only null-checked.
 */
package app.inject;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import di.Provider;

import java.util.Objects;

import dialog.DialogLayoutParams;

public final class CenterNarrowDialogLayoutProvider implements Provider {
  public final DialogModule module;

  public final Provider<DisplayMetrics> displayMetricsProvider;

  public CenterNarrowDialogLayoutProvider(DialogModule module,
      Provider<DisplayMetrics> displayMetricsProvider) {
    this.module = module;
    this.displayMetricsProvider = displayMetricsProvider;
  }

  @Override
  public Object get() {
    DialogModule instance = module;
    // Metrics are read before the module check.
    DisplayMetrics metrics = displayMetricsProvider.get();

    Objects.requireNonNull(instance);
    DialogLayoutParams layoutParams = new DialogLayoutParams();
    // Height scales by the double 0.8 and width by the float 0.7f, and both are truncated. For
    // example, heightPixels 2340 gives 1872 and widthPixels 1080 gives 756.
    layoutParams.height = (int) (metrics.heightPixels * 0.8);
    layoutParams.width = (int) (metrics.widthPixels * 0.7f);
    layoutParams.dimAmount = 0.6f;
    layoutParams.alpha = 1.0f;
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

    // FLAG_NOT_TOUCH_MODAL is what separates this from CenterSemiDialogLayoutProvider's flags:
    // outside touches go to windows behind.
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
