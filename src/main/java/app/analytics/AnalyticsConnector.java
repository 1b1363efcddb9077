/*
 * Keeps a provider plus volatile, replaceable handler and logger slots and a listener list; the
 * constructor fills each slot with a default instance and then hands itself, wrapped in o_2, to
 * provider.a.
 */
package app.analytics;

import f5.o_2;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsConnector
{
    public final za.a_2<j9.a_2> provider;
    
    public volatile q9.b_2 analyticsHandler;
    
    public final List<q9.a_2> listeners;
    
    public volatile p9.a_2 eventLogger;
    
    
    public AnalyticsConnector(final za.a_2<j9.a_2> provider)
    {
        final q9.c_2 handler = new q9.c_2();
        final d4.b_2 logger = new d4.b_2();
        this.provider = provider;
        this.analyticsHandler = handler;
        this.listeners = new ArrayList<>();
        this.eventLogger = logger;
        // Registration comes last, so anything that reaches this object through o_2 finds every
        // field already assigned.
        provider.a(new o_2(this));
    }
}
