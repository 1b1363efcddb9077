/*
 * Connects crash reporting to an analytics provider that may only become available later. Until
 * then it uses a breadcrumb handler as the deferred breadcrumb source and a no-op logger, and it
 * keeps a list of breadcrumb subscribers. The constructor registers a ProviderInitCallback, which
 * receives this bridge, through whenAvailable.
 */
package app.crashlytics;

import analytics.AnalyticsConnector;

import breadcrumbs.BreadcrumbSource;
import breadcrumbs.BreadcrumbSubscriber;
import crashlytics.CrashlyticsBreadcrumbHandler;

import callback.ProviderInitCallback;

import common.NoOpCrashlyticsLogger;

import inject.AnalyticsProvider;

import java.util.ArrayList;
import java.util.List;

import logging.CrashlyticsLogger;

public class AnalyticsBridge {
    public final AnalyticsProvider<AnalyticsConnector> analyticsProvider;
    /**
     * Volatile so that a replacement written on one thread is seen by readers on other threads.
     */
    public volatile BreadcrumbSource deferredLogger;
    public volatile CrashlyticsLogger logger;
    public final List<BreadcrumbSubscriber> subscribers;

    public AnalyticsBridge(AnalyticsProvider<AnalyticsConnector> analyticsProvider) {
        CrashlyticsBreadcrumbHandler crashlyticsBreadcrumbHandler = new CrashlyticsBreadcrumbHandler();
        NoOpCrashlyticsLogger noOpCrashlyticsLogger = new NoOpCrashlyticsLogger();
        this.analyticsProvider = analyticsProvider;
        this.deferredLogger = crashlyticsBreadcrumbHandler;
        this.subscribers = new ArrayList<>();
        this.logger = noOpCrashlyticsLogger;
        analyticsProvider.whenAvailable(new ProviderInitCallback(this, 2));
    }
}
