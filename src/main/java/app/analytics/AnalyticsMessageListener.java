/*
 * Routes each incoming analytics message by the origin inside its params: origin "clx" goes to
 * crashlyticsHandler, any other origin to defaultHandler. A message without a "name" is only
 * logged.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

public class AnalyticsMessageListener implements j9.a_2.b_2
{
    public p9.b_2 crashlyticsHandler;
    
    public p9.b_2 defaultHandler;
    
    
    @Override
    public void a(final int id, final Bundle extras)
    {
        final String analyticsMessage = String.format(Locale.US,
            "Analytics listener received message. ID: %d, Extras: %s",
            id, extras);
        
        // Level 2 is Log.VERBOSE, so the message text is built on every call but printed only when
        // verbose logging is enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2))
        {
            Log.v("FirebaseCrashlytics", analyticsMessage, null);
        }
        
        final String eventname = extras.getString("name");
        
        if (eventname != null)
        {
            Bundle b = extras.getBundle("params");
            // A missing params bundle becomes an empty one, so the origin lookup gives null and
            // the event goes to defaultHandler.
            if (b == null)
            {
                b = new Bundle();
            }
            
            final String origin = b.getString("_o");
            
            p9.b_2 handler;
            
            if ("clx".equals(origin))
            {
                handler = crashlyticsHandler;
            }
            else
            {
                handler = defaultHandler;
            }
            
            // Either handler may be unset; the event is then dropped.
            if (handler != null)
            {
                handler.m(eventname, b);
            }
        }
    }
}
