/*
 * Receives analytics events and forwards each named event to one of two receivers. The event name
 * and params come from the incoming bundle. An event whose params give origin clx goes to
 * crashlyticsHandler and any other to fallbackHandler; an unset receiver drops the event.
 */
package app.crashlytics;

import android.os.Bundle;
import android.util.Log;

import analytics.AnalyticsConnector;

import java.util.Locale;

import logging.AnalyticsEventReceiver;

public class AnalyticsEventListener implements AnalyticsConnector.AnalyticsListener {
    public AnalyticsEventReceiver crashlyticsHandler;
    public AnalyticsEventReceiver fallbackHandler;

    @Override // analytics.AnalyticsConnector.AnalyticsListener
    public void onAnalyticsEvent(int id, Bundle bundle) {
        String message = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(id), bundle);
        // The message is built first but logged only when verbose logging (level 2) is enabled for
        // the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String name = bundle.getString("name");
        // An event without a name is dropped after logging.
        if (name != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                // Missing params become an empty bundle, so the origin lookup then yields null and
                // the event goes to the fallback handler.
                params = new Bundle();
            }
            // Events whose origin is "clx" go to the Crashlytics handler
            AnalyticsEventReceiver receiver = "clx".equals(params.getString("_o")) ? this.crashlyticsHandler : this.fallbackHandler;
            if (receiver != null) {
                receiver.onEvent(name, params);
            }
        }
    }
}
