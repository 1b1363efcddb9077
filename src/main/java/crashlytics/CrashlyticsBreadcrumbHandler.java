package crashlytics;

import android.util.Log;

/**
 * Never registers anything; its only effect is a debug log line.
 */
public class CrashlyticsBreadcrumbHandler
    implements AnalyticsLoggerImpl {

  @Override
  public void registerBreadcrumbHandler(BreadcrumbHandler fill) {
    // Registration is not supported here; only report that it did not happen.
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
    }
  }
}
