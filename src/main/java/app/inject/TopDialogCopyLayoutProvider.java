/*
 * Builds a new DialogLayoutParams on each get() for a dialog pinned to the top: half the screen
 * height, 90% of width, alpha and dim amount 0.3. It is cancelable, including by outside touches,
 * and non-touch-modal. It has no FLAG_DIM_BEHIND or FLAG_WATCH_OUTSIDE_TOUCH. Every value matches
 * TopDialogLayoutProvider.
 */
package app.inject;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import di.Provider;

import java.util.Objects;

import dialog.DialogLayoutParams;

public final class TopDialogCopyLayoutProvider implements Provider {
  public final DialogModule module;

  public final Provider<DisplayMetrics> displayMetricsProvider;
  
  public TopDialogCopyLayoutProvider(DialogModule module,
      Provider<DisplayMetrics> displayMetricsProvider) {
    this.module = module;
    this.displayMetricsProvider = displayMetricsProvider;
  }

  @Override
  public Object get() {
    DialogModule instance = module;
    // Fetched before the module check.
    DisplayMetrics metrics = displayMetricsProvider.get();

    Objects.requireNonNull(instance);
    DialogLayoutParams layoutParams = new DialogLayoutParams();

    layoutParams.dimAmount = 0.3f;
    layoutParams.alpha = 0.3f;
    // 0.5f halves in float and truncates: heightPixels 2339 gives 1169.5, stored as 1169.
    layoutParams.height = (int) (metrics.heightPixels * 0.5f);
    layoutParams.width = (int) (metrics.widthPixels * 0.9f);
    layoutParams.gravity = Gravity.TOP;
    layoutParams.flags =
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    layoutParams.layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    // This and the next flag are the only ones the centred providers set to false.
    layoutParams.cancelable = true;
    layoutParams.canceledOnTouchOutside = true;
    layoutParams.dimBackground = true;
    return layoutParams;
  }
}
