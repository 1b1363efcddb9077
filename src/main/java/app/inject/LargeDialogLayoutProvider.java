/*
 * Builds a new DialogLayoutParams on each get() for a large centred dialog: 90% of screen height
 * and width, alpha 0.8 and dim amount 0.8. It is touch-modal and uses WRAP_CONTENT layout sizes.
 * These values match CenterLargeDialogLayoutProvider. The DialogModule is only null-checked.
 */
package app.inject;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import di.Provider;

import java.util.Objects;

import dialog.DialogLayoutParams;

public final class LargeDialogLayoutProvider implements Provider {
  public final DialogModule module;

  public final Provider<DisplayMetrics> displayMetricsProvider;

  public LargeDialogLayoutProvider(DialogModule module,
      Provider<DisplayMetrics> displayMetricsProvider) {
    this.module = module;
    this.displayMetricsProvider = displayMetricsProvider;
  }

  @Override
  public Object get() {
    DialogModule instance = module;
    // Fetched before the module check, so a metrics failure throws first.
    DisplayMetrics metrics = displayMetricsProvider.get();

    Objects.requireNonNull(instance);
    DialogLayoutParams layoutParams = new DialogLayoutParams();
    // Float products are truncated: heightPixels 2400 gives 2160 and widthPixels 1080 gives 972.
    layoutParams.height = (int) (metrics.heightPixels * 0.9f);
    layoutParams.width = (int) (metrics.widthPixels * 0.9f);
    layoutParams.alpha = 0.8f;
    layoutParams.dimAmount = 0.8f;
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    layoutParams.flags =
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    layoutParams.layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.cancelable = false;
    layoutParams.canceledOnTouchOutside = false;
    layoutParams.dimBackground = false;
    return layoutParams;
  }
}
