/*
 * Provider that builds a new RequestProcessor on every get call. It draws the context, executor,
 * settings loader, component, network monitor, timer and metrics logger from providers it holds,
 * and makes a fresh ClockImpl for each call.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Executor;

import settings.SettingsLoader;

public final class RequestProcessorFactory implements Provider {
    public final LazyProvider contextProvider;
    public final LazyProvider executorProvider;
    public final LazyProvider settingsProvider;
    public final LazyProvider adServiceProvider;
    public final LazyProvider networkProvider;
    public final LazyProvider timerProvider;
    public final LazyProvider clockProvider;

    // The seventh provider is accepted but not used
    public RequestProcessorFactory(LazyProvider contextProvider, LazyProvider executorProvider, LazyProvider settingsProvider, LazyProvider adServiceProvider, LazyProvider networkProvider, LazyProvider timerProvider, LazyProvider unusedProvider, LazyProvider clockProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
        this.settingsProvider = settingsProvider;
        this.adServiceProvider = adServiceProvider;
        this.networkProvider = networkProvider;
        this.timerProvider = timerProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        // Every provider is asked again on each get call, so whether the processors share these
        // objects depends on the providers themselves.
        Context context = (Context) this.contextProvider.get();
        Executor executor = (Executor) this.executorProvider.get();
        SettingsLoader settingsLoader = (SettingsLoader) this.settingsProvider.get();
        // The provider stored as adServiceProvider is the one that supplies the AppComponent.
        AppComponent component = (AppComponent) this.adServiceProvider.get();
        NetworkMonitor network = (NetworkMonitor) this.networkProvider.get();
        TimerSource timer = (TimerSource) this.timerProvider.get();
        // The clock handed to the processor is always a new ClockImpl and is never taken from a
        // provider.
        ClockImpl clock = new ClockImpl();
        // The value from clockProvider is cast to MetricsLogger, so the eighth constructor
        // argument must yield a MetricsLogger or this cast throws ClassCastException.
        MetricsLogger logger = (MetricsLogger) this.clockProvider.get();
        return new RequestProcessor(context, executor, settingsLoader, component, network, timer, clock, logger);
    }
}
