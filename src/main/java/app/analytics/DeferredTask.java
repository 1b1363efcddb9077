/*
 * Callable that, when built with enabled true, creates an s_2 from the core and settings provider
 * and hands it, paired with a fresh j_2 inside h0_2, to the core's executor l. It returns null
 * whether or not it ran anything.
 */
package app.analytics;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import n7.j_2;

import r9.h0_2;
import r9.s_2;
import r9.t_2;

public class DeferredTask implements Callable
{
    public final boolean enabled;
    
    public final t_2 sessionSettings;
    
    public final y9.d_2 settingsProvider;
    
    
    
    public DeferredTask(final boolean enabled, final t_2 sessionSettings,
        final y9.d_2 settingsProvider)
    {
        this.enabled = enabled;
        this.sessionSettings = sessionSettings;
        this.settingsProvider = settingsProvider;
    }
    
    @Override
    public Object call()
    {
        if (enabled)
        {
            final Executor executor = sessionSettings.l;
            final s_2 task = new s_2(sessionSettings, settingsProvider);
            final j_2 taskSource = new j_2<>();
            // execute only queues the work, so call() returns before s_2 runs, and the j_2 is
            // never given back to the caller.
            executor.execute(new h0_2(task, taskSource));
        }
        return null;
    }
}
