/*
 * Measures the default display of the application's window service into a new DisplayMetrics on
 * each get(). The layout providers scale these pixel sizes into dialog sizes. The application
 * comes from the injected provider, and the DialogModule is only null-checked.
 */
package app.inject;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import di.Provider;

import java.util.Objects;

public final class DisplayMetricsProvider implements Provider {
  public final DialogModule module;

  public final Provider<Application> applicationProvider;

  public DisplayMetricsProvider(DialogModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    DialogModule instance = module;
    Application application = applicationProvider.get();

    Objects.requireNonNull(instance);
    // A new object is created each call, so one caller's changes cannot reach another. getMetrics
    // fills its fields in place.
    DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
            .getMetrics(metrics);
    return metrics;
  }
}
