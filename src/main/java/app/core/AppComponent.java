/*
 * Builds and holds one process-wide service component, exposing its services through abstract
 * getters that AppModule, the subclass built here, implements. getOrCreate does the one-time setup
 * under a lock on the class. It initializes the SDK, builds the configuration and module graph,
 * and starts the shared registry holders in a fixed order. It then may start offline signal
 * recording, and only after all of that publishes the component. startSession wraps its arguments
 * and forwards them to createSession.
 */
package app.core;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import logging.NoOpCrashlyticsLogger;
import results.ResultCollector;
import output.LogSink;
import lifecycle.ViewModelScope;
import registry.ServiceRegistry;
import settings.SettingsProvider;
import prefs.SettingsHolder;
import tasks.BackgroundHandler;
import tasks.RetryPolicy;
import adapters.Adapter;
import builder.ConfigBuilder;

public abstract class AppComponent implements ComponentContract {
    /**
     * Shared singleton that is assigned only inside the synchronized block of getOrCreate, after
     * every startup step has run, so callers going through getOrCreate never get a half-built
     * component.
     */
    public static AppComponent instance;

    public abstract Adapter getAdapter();

    public abstract Analytics getAnalytics();

    public abstract BackgroundHandler getBackgroundHandler();

    public abstract CacheManager getCacheManager();

    public abstract Clock getClock();

    public abstract AppService getEncoder();

    public abstract Module getModule();

    public abstract Executor getExecutor();

    public abstract KeyProvider getKeyProvider();

    public abstract LoadErrorEvent getHttpClient();

    public abstract MetricsReporter getMetricsReporter();

    public abstract LoadErrorEvent getNetworkClient();

    public abstract Notifier getNotifier();

    public abstract RequestHandler getRequestHandler();

    public abstract FileStore getFileStore();

    public abstract LogSink getLogger();

    public abstract DeviceInfoProvider getDeviceInfo();

    public abstract Settings getSettings();

    public abstract SignalDatabase getSignalDatabase();

    public abstract WorkQueue getWorkQueue();

    public abstract RetryPolicy getRetryPolicy();

    public abstract ScheduledExecutorService getScheduledExecutor();

    public abstract SessionStore getSessionStore();

    public abstract StateStore getStateStore();

    public abstract TimeSource getTimeSource();

    /**
     * Returns the existing component if one was built; otherwise builds it from the given context
     * and options, passing i on to the configuration. Later calls ignore their arguments and
     * return the first instance.
     */
    public static AppComponent getOrCreate(Context context, Options options, int i) {
        AppComponent appComponent;
        // Created on every call, even when the component already exists, but used only when
        // building the AppSettings on first setup.
        NoOpCrashlyticsLogger loggerImpl = new NoOpCrashlyticsLogger();
        synchronized (AppComponent.class) {
            if (instance == null) {
                Sdk.initialize(context);
                Bootstrap bootstrap = Bootstrap.create(context);
                ConfigHandle configHandle = bootstrap.createConfig(223712000, false, i);
                bootstrap.register(options);
                ConfigBuilder configBuilder = new ConfigBuilder(2);
                configBuilder.handle = configHandle;
                // The builder holds the caller's context only weakly, and holds the application
                // context strongly, falling back to the given context when getApplicationContext
                // returns null.
                configBuilder.contextRef = new WeakReference<>(context);
                Context applicationContext = context.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = context;
                }
                configBuilder.appContext = applicationContext;
                Module module = new Module(configBuilder);
                AppSettings appSettings = new AppSettings(loggerImpl, 0);
                DeferredProvider deferredProvider = new DeferredProvider();
                DeferredProvider deferredProvider2 = new DeferredProvider();
                ResultCollector resultCollector = new ResultCollector();
                AppModule appModule = new AppModule(module, appSettings, deferredProvider, deferredProvider2, resultCollector);
                // Nothing here is inside a try, so if any of these steps throws, the exception
                // leaves getOrCreate, instance stays null, and the next call repeats the whole
                // setup.
                ServiceRegistry.DEFAULT.cacheHolder.initialize(context, configHandle);
                ServiceRegistry.DEFAULT.metricsHolder.initialize(context);
                ServiceRegistry.DEFAULT.storageHolder.open(context);
                ServiceRegistry.DEFAULT.storageHolder.load(context);
                ViewModelScope.initialize(context);
                ServiceRegistry.DEFAULT.pluginHolder.initialize(context);
                ServiceRegistry.DEFAULT.netHolder.start(context);
                StartupHelper.prepare(context);
                // Offline signals start only when the enabled setting is true and the disabled
                // setting is false at the same time.
                if (((Boolean) SettingsProvider.INSTANCE.provider.get(Sdk.OFFLINE_SIGNALS_ENABLED)).booleanValue() && !((Boolean) SettingsProvider.INSTANCE.provider.get(Sdk.OFFLINE_SIGNALS_DISABLED)).booleanValue()) {
                    RequestWrapper requestWrapper = new RequestWrapper(new ConnectionFactory(context));
                    SignalQueue signalQueue = new SignalQueue(new SignalStore(context), (Dispatcher) appModule.dispatcherProvider.get());
                    // A new random id is made each time the component is first built and is handed
                    // to the recorder.
                    String uuid = UUID.randomUUID().toString();
                    SignalRecorder signalRecorder = new SignalRecorder(context, configHandle, requestWrapper, signalQueue, uuid, (SignalDatabase) appModule.signalDatabaseProvider.get());
                    boolean flag = ((SettingsHolder) ServiceRegistry.DEFAULT.cacheHolder.getSettings()).getFlag();
                    // A failure while submitting the startup task is only logged, so setup carries
                    // on and the component is still published.
                    try {
                        signalQueue.submit(new SignalTask(signalRecorder, flag));
                    } catch (Exception e) {
                        Logger.error("Error in offline signals database startup: ".concat(String.valueOf(e.getMessage())));
                    }
                }
                instance = appModule;
            }
            appComponent = instance;
        }
        return appComponent;
    }

    public abstract Session createSession(SessionRequest sessionRequest);

    /**
     * Pairs the request with i in a SessionRequest and lets the subclass's createSession build the
     * session.
     */
    public final Session startSession(Request request, int i) {
        return createSession(new SessionRequest(request, i));
    }
}
