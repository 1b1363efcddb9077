/*
 * Holds five unrelated deferred operations behind two untyped operands, and the interface method
 * that is called decides how they are cast. run() reports that a message failed to display, and
 * apply() loads one batch of stored events for a transport context from an open database,
 * attaching each event's metadata. execute() asks whether the uploader's store has pending events
 * for a context, handle() passes a signal to two handlers in turn, and attachCompleter() queues a
 * zoom update. Callers must supply operands matching the method they invoke.
 */
package camerax.impl;

import android.database.sqlite.SQLiteDatabase;

import actions.Action;
import callbacks.FailureLogListener;
import app.camera.tasks.ZoomState;
import display.DisplayCallbacks;
import encoding.Encoding;
import eventstore.EventRowReader;
import eventstore.EventStore;
import eventstore.PersistedEvent;
import eventstore.StoredEvent;
import futures.CallbackToFutureAdapter;
import messaging.ListenerManager;
import messaging.MessageCallbacks;
import messaging.MetricsLogger;
import model.InAppMessage;
import platform.PlatformInfo;
import scheduling.Uploader;
import signals.Signal;
import signals.Source;
import synchronization.SynchronizationGuard;
import transport.TransportContext;
import transport.TransportEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;

public final class EventRecordTask implements CallbackToFutureAdapter.AsyncFunction, SynchronizationGuard.CriticalSection, EventStore.DatabaseFunction, Source.Handler, Action {

    public final Object first;
    public final Object second;

    public EventRecordTask(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public void run() {
        MessageCallbacks messageCallbacks = (MessageCallbacks) this.first;
        DisplayCallbacks.FailureReason failureReason = (DisplayCallbacks.FailureReason) this.second;
        MetricsLogger metricsLogger = messageCallbacks.metricsLogger;
        InAppMessage message = messageCallbacks.message;
        // Test messages skip the installation-id logging, but the failure listeners below are
        // still notified.
        if (!message.campaign.testMessage) {
            metricsLogger.installations.getId().g(new FailureLogListener(metricsLogger, message, failureReason));
        }
        for (ListenerManager.FailureListenerHolder holder : metricsLogger.listenerManager.failureListeners.values()) {
            ListenerManager.executor.execute(new ListenerTask(holder, message, failureReason, 2));
        }
    }

    @Override
    public Object apply(Object obj) {
        EventStore store = (EventStore) this.first;
        TransportContext transportContext = (TransportContext) this.second;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        store.getClass();
        ArrayList events = new ArrayList();
        // When the context has no stored id, the events list stays empty. The metadata query still
        // runs with the clause "event_id IN ()", which matches no rows in SQLite.
        Long contextId = store.getTransportContextId(database, transportContext);
        if (contextId != null) {
            // The configured load batch size is passed as the LIMIT argument, so one call reads at
            // most that many events. Each row is handed to EventRowReader along with the events
            // list.
            EventStore.tryWithCursor(database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(store.config.getLoadBatchSize())), new EventRowReader(store, events, transportContext));
        }
        HashMap map = new HashMap();
        // Builds a comma-separated id list. For example, ids 4, 7 and 9 give "event_id IN
        // (4,7,9)", because the check i < size - 1 leaves out the comma after the last id.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(((PersistedEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        EventStore.tryWithCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null), new CursorCallback(map, 2));
        // A ListIterator lets each event that has metadata be replaced in place, so the list keeps
        // its order and size.
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent event = (PersistedEvent) listIterator.next();
            if (map.containsKey(event.getId())) {
                TransportEvent.Builder builder = event.getEvent().toBuilder();
                Iterator it = ((Set) map.get(event.getId())).iterator();
                while (it.hasNext()) {
                    EventStore.Metadata metadata = (EventStore.Metadata) it.next();
                    builder.addMetadata(metadata.key, metadata.value);
                }
                long id = event.getId();
                TransportContext context = event.getTransportContext();
                TransportEvent rebuilt = builder.build();
                // The replacement keeps the original id and context but carries the event rebuilt
                // with every metadata pair. Events with no metadata rows stay as they were loaded.
                listIterator.set(new StoredEvent(id, context, rebuilt));
            }
        }
        return events;
    }

    @Override
    public Object execute() {
        return ((Uploader) this.first).store.hasPendingEvents((TransportContext) this.second);
    }

    @Override
    public void handle(Signal signal) {
        int level = PlatformInfo.level;
        ((Source.Handler) this.first).handle(signal);
        ((Source.Handler) this.second).handle(signal);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.ResultCallback completer) {
        ZoomControl zoomControl = (ZoomControl) this.first;
        ZoomState zoomState = (ZoomState) this.second;
        // The zoom update runs later on the control's executor, and the returned string serves
        // only as the future's label.
        zoomControl.executor.execute(() -> {
            zoomControl.updateZoom(completer, zoomState);
        });
        return "setZoomRatio";
    }
}
