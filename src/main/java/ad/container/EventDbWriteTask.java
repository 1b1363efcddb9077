/*
 * Parses the event JSON into EventData, then takes the EventDatabase monitor. Under the lock it
 * makes sure the events database is open, upgrades the schema if needed, and hands the event to
 * the EventWriter only when the database is marked ready. Locking on the shared EventDatabase
 * makes opening, upgrading and writing happen one task at a time. A JSON parse failure drops the
 * event silently. A SQLite error is logged through the AdManager logger and the event is not
 * written.
 */
package ad.container;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.Objects;

import org.json.JSONException;

import core.AdManager;

public class EventDbWriteTask implements Runnable {
    public final EventDatabase eventDb;
    public final JsonParams eventJson;
    public final EventWriter listener;
    public final Context context;

    public EventDbWriteTask(EventDatabase eventDatabase, JsonParams eventParams, EventWriter writerListener, Context context) {
        eventDb = eventDatabase;
        eventJson = eventParams;
        listener = writerListener;
        this.context = context;
    }

    @Override
    public void run() {
        EventData eventData = null;
        try {
            eventData = new EventData(eventJson);
        } catch (JSONException e) {
            // no-op
        }
        // eventData stays null when parsing threw, which skips all database work.
        if (eventData != null) {
            synchronized (eventDb) {
                try {
                    SQLiteDatabase database = eventDb.database;
                    // The handle is opened lazily, since it may be null on first use or closed
                    // since; mode 0 is Context.MODE_PRIVATE.
                    if (database == null || !database.isOpen()) {
                        eventDb.database = context.openOrCreateDatabase("adc_events_db", 0, null);
                    }
                    // The stored schema is older than the event's version: upgrade before writing
                    if (eventDb.database.needUpgrade(eventData.version)) {
                        // Counts as ready only if the upgrade succeeds and an upgrade listener is
                        // set; otherwise ready becomes false and this event is not written.
                        boolean upgraded = eventDb.upgrade(eventData) && eventDb.upgradeListener != null;
                        eventDb.ready = upgraded;
                        if (upgraded) {
                            Objects.requireNonNull(eventDb.upgradeListener);
                            // Clears the controller's pending-upgrade flag, but only after a
                            // successful upgrade.
                            DatabaseController.getInstance().upgradePending = false;
                        }
                    } else {
                        eventDb.ready = true;
                    }
                    if (eventDb.ready) {
                        listener.write(eventData);
                    }
                } catch (SQLiteException e) {
                    String message = "Database cannot be opened" + e.toString();
                    AdManager.getInstance().getLogger().log(0, 1, message, true);
                }
            }
        }
    }
}
