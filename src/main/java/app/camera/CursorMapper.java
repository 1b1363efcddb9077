/*
 * Shares one class among several small storage and serialization callbacks, with kind choosing
 * what apply() does. Kind 0 always yields true, kind 2 loads every transport context that has at
 * least one event from a database, and any other kind reads the first column of a cursor's next
 * row as a Long. The same instances also serve as a JSON reader and as an analytics writer, and
 * neither of those depends on kind.
 */
package app.camera;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;

import analytics.AnalyticsProvider;
import analytics.Output;
import config.Flags;
import encoding.WireFormat;
import functions.Mapper;
import json.JsonCodec;
import persistence.EventStore;
import transport.AutoTransportContext;
import transport.TransportContext;
import util.Priorities;

import java.io.IOException;
import java.util.ArrayList;

public final class CursorMapper
        implements Mapper, EventStore.Query, AnalyticsProvider.Writer, JsonCodec.Reader {
    public static final CursorMapper ALWAYS_TRUE = new CursorMapper(0);
    public static final CursorMapper LOAD_CONTEXTS = new CursorMapper(2);
    public static final CursorMapper FIRST_LONG = new CursorMapper(3);
    public static final CursorMapper JSON_READER = new CursorMapper(4);
    public static final CursorMapper ANALYTICS_WRITER = new CursorMapper(5);
    public final int kind;

    public CursorMapper(int kind) {
        this.kind = kind;
    }


    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 0:
                return Boolean.TRUE;
            case 2: {
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase)input;
                WireFormat format = EventStore.TRACE;
                // Joining with events and selecting distinct returns each context once, however
                // many events point at it, and leaves out contexts that have none.
                Cursor cursor = sQLiteDatabase.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]
                );
                try {
                    ArrayList arrayList = new ArrayList();
                    while (cursor.moveToNext()) {
                        TransportContext.Builder builder = TransportContext.builder();
                        builder.setBackendName(cursor.getString(1));
                        // Column indexes follow the SELECT order: 0 is _id, which is not read
                        // here, then 1 is backend_name, 2 is priority and 3 is extras.
                        builder.setPriority(Priorities.forValue(cursor.getInt(2)));
                        String string2 = cursor.getString(3);
                        byte[] byArray = null;
                        // Extras are stored as Base64 text. A NULL column leaves extras null
                        // instead of being decoded.
                        if (string2 != null) {
                            byArray = Base64.decode(string2, 0);
                        }
                        // The cast assumes TransportContext.builder() returns an
                        // AutoTransportContext.Builder, whose extras field is then set directly.
                        AutoTransportContext.Builder autoBuilder = (AutoTransportContext.Builder)builder;
                        autoBuilder.extras = byArray;
                        arrayList.add(autoBuilder.build());
                    }
                    return arrayList;
                }
                finally {
                    // The cursor is closed even when decoding or building throws.
                    cursor.close();
                }

            }
            default: {
                WireFormat format = EventStore.TRACE;
                Cursor cursor = (Cursor)input;
                Long l = null;
                // An empty cursor yields null rather than a value, so callers must handle a
                // missing result.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : l;
            }
        }
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return JsonCodec.parse(reader);
    }

    @Override
    public final void onWrite(Output output) {
        int n = Flags.level;
    }
}
