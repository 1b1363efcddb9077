/*
 * A Callable that, when sendReports is true, schedules report sending on the controller's
 * executor; it returns null either way. It wraps a ReportTask, built from the controller and
 * settings provider, in a ReportRunnable together with a new CompletionSource, and hands that
 * runnable to the executor. call therefore returns without waiting for the reports.
 */
package app.crashlytics;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import reporting.CrashlyticsController;
import reporting.ReportExecutors;
import reporting.ReportRunnable;
import reporting.ReportTask;

import settings.SettingsProvider;

import tasks.CompletionSource;

public class ReportSenderTask implements Callable {
    public final CrashlyticsController controller;
    public final boolean sendReports;
    public final SettingsProvider settingsProvider;

    public ReportSenderTask(boolean sendReports, CrashlyticsController crashlyticsController, SettingsProvider settingsProvider) {
        this.sendReports = sendReports;
        this.controller = crashlyticsController;
        this.settingsProvider = settingsProvider;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        if (this.sendReports) {
            CrashlyticsController crashlyticsController = this.controller;
            SettingsProvider settingsProvider = this.settingsProvider;
            Executor executor = crashlyticsController.executor;
            ReportTask reportTask = new ReportTask(crashlyticsController, settingsProvider);
            ExecutorService executorService = ReportExecutors.executorService;
            // The completion source is created here and held only by the runnable, so nothing in
            // call waits on it.
            CompletionSource completionSource = new CompletionSource<>();
            executor.execute(new ReportRunnable(reportTask, completionSource));
        }
        return null;
    }
}
