/*
 * Carries deferred work for three call sites, using two untyped operands that each method casts to
 * its own types. apply() appends an impression to the stored impression list and returns the write
 * chained with a store update. attachCompleter() either schedules a linear zoom update or starts
 * CameraX initialization on the CameraX executor, depending on kind. run() reports a message
 * dismissal and notifies each registered dismiss listener.
 */
package camerax.impl;

import android.content.Context;
import android.os.SystemClock;

import actions.Action;
import actions.Function;
import core.CameraX;
import core.CameraXInitTask;
import app.camera.tasks.ZoomState;
import device.PhotoSaveTask;
import display.DisplayCallbacks;
import futures.CallbackToFutureAdapter;
import impressions.Impression;
import impressions.ImpressionList;
import messaging.DismissLogListener;
import messaging.ImpressionStore;
import messaging.ListenerManager;
import messaging.MessageCallbacks;
import messaging.MetricsLogger;
import model.InAppMessage;
import protobuf.GeneratedMessage;
import scheduling.StoreUpdateAction;

import java.util.concurrent.Executor;

public final class TaskDispatcher implements CallbackToFutureAdapter.AsyncFunction, Action, Function {

    public final int kind;
    public final Object first;
    public final Object second;

    public TaskDispatcher(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public Object apply(Object obj) {
        ImpressionStore impressionStore = (ImpressionStore) this.first;
        Impression impression = (Impression) this.second;
        ImpressionList current = (ImpressionList) obj;
        ImpressionList emptyImpressions = ImpressionStore.EMPTY_IMPRESSIONS;
        impressionStore.getClass();
        // The new list is built from a builder seeded with the current value. copyOnWrite gives
        // the builder its own instance before the impression is added, so the passed-in
        // ImpressionList is not changed.
        GeneratedMessage.Builder builder = ImpressionList.newBuilder(current);
        builder.copyOnWrite();
        ImpressionList.addImpression((ImpressionList) builder.instance, impression);
        ImpressionList updated = (ImpressionList) builder.build();
        // StoreUpdateAction is chained onto the storage write and receives the same updated list
        // that was written.
        return impressionStore.storage.write(updated).then(new StoreUpdateAction(impressionStore, updated));
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.ResultCallback completer) {
        // Kind 0 selects linear zoom, and any other value selects CameraX initialization.
        switch (this.kind) {
            case 0:
                ZoomControl zoomControl = (ZoomControl) this.first;
                ZoomState zoomState = (ZoomState) this.second;
                zoomControl.executor.execute(() -> {
                    zoomControl.updateZoom(completer, zoomState);
                });
                return "setLinearZoom";
            default:
                CameraX cameraX = (CameraX) this.first;
                Context context = (Context) this.second;
                Executor executor = cameraX.executor;
                // The start time is read here, before the init task is queued, and passed to that
                // task.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                executor.execute(new CameraXInitTask(cameraX, context, executor, completer, elapsedRealtime));
                return "CameraX initInternal";
        }
    }

    @Override
    public void run() {
        MessageCallbacks messageCallbacks = (MessageCallbacks) this.first;
        DisplayCallbacks.DismissType dismissType = (DisplayCallbacks.DismissType) this.second;
        MetricsLogger metricsLogger = messageCallbacks.metricsLogger;
        InAppMessage message = messageCallbacks.message;
        // Test messages skip both the installation-id logging and the "fiam_dismiss" event, but
        // dismiss listeners are still notified below.
        if (!message.campaign.testMessage) {
            metricsLogger.installations.getId().g(new DismissLogListener(metricsLogger, message, dismissType));
            metricsLogger.logEvent(message, "fiam_dismiss", false);
        }
        for (ListenerManager.DismissListenerHolder holder : metricsLogger.listenerManager.dismissListeners.values()) {
            ListenerManager.executor.execute(new PhotoSaveTask(holder, message, 5));
        }
    }
}
