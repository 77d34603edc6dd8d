/*
 * The SQLite store of events waiting for upload, their destinations (transport_contexts), the
 * counts of dropped events and the time of the last metrics upload. It is its own guard: a critical
 * section is one transaction.
 */
package persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import events.EventDestination;
import events.TransportEvent;
import functional.Mapper;
import metrics.DropReason;
import org.json.JSONObject;
import runtime.LocalEventStore;
import sync.GuardedWork;

/**
 * Writes go through getWritableDatabase. runCriticalSection wraps caller work in a transaction,
 * and the other methods open none of their own.
 */
public class EventStore extends SQLiteOpenHelper implements LocalEventStore {
    public interface Clock {
        long getTime();
    }

    public static final class Config {
        /** Events older than this many ms are dropped as MESSAGE_TOO_OLD. */
        public final long maxEventAge;

        public Config(long maxEventAge) {
            this.maxEventAge = maxEventAge;
        }
    }

    /**
     * Read only when the database is first created, to seed the last metrics upload time.
     */
    public final Clock wallClock;
    public final Config config;
    public final String packageName;

    public EventStore(Context context, Clock wallClock, Config config) {
        // Schema version 1; onUpgrade does nothing, so the tables exist only as onCreate makes
        // them.
        super(context, "transport_events.db", null, 1);
        this.wallClock = wallClock;
        this.config = config;
        this.packageName = context.getPackageName();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint stops duplicate destination rows, but SQL treats NULL extras as
        // distinct, so persist finds existing rows itself.
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, extras TEXT, UNIQUE (backend_name, priority, extras))");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL"
                + " REFERENCES transport_contexts (_id), transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL,"
                + " payload BLOB NOT NULL, metadata TEXT NOT NULL)");
        // The key (log_source, reason) gives one counter row per pair, which recordDropped relies
        // on.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
        // A single row whose starting value is the time the database was created.
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {wallClock.getTime()});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /**
     * Commits only when work returns normally; if it throws, setTransactionSuccessful is skipped,
     * endTransaction rolls back, and the exception propagates.
     */
    @Override
    public Object runCriticalSection(GuardedWork work) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = work.runInTransaction();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Stores the event under its destination's row, adding that row on first use. */
    public void persist(EventDestination destination, TransportEvent event) {
        SQLiteDatabase db = getDatabase();
        // Extras are stored as Base64 text without line breaks, so equal bytes give the same
        // string for the lookup below.
        String extras = destination.extras == null ? null : Base64.encodeToString(destination.extras, Base64.NO_WRAP);
        String priority = String.valueOf(destination.priority);
        long contextId = -1;
        // NULL extras need IS NULL, because "= ?" never matches NULL in SQL.
        try (Cursor cursor = db.query("transport_contexts", new String[] {"_id"},
                "backend_name = ? AND priority = ? AND extras " + (extras == null ? "IS NULL" : "= ?"),
                extras == null ? new String[] {destination.backendName, priority}
                        : new String[] {destination.backendName, priority, extras},
                null, null, null)) {
            if (cursor.moveToNext()) {
                contextId = cursor.getLong(0);
            }
        }
        // -1 means the query found no matching destination row.
        if (contextId == -1) {
            ContentValues context = new ContentValues();
            context.put("backend_name", destination.backendName);
            context.put("priority", destination.priority);
            context.put("extras", extras);
            contextId = db.insertOrThrow("transport_contexts", null, context);
        }
        ContentValues values = new ContentValues();
        values.put("context_id", contextId);
        values.put("transport_name", event.transportName);
        values.put("timestamp_ms", event.timestampMs);
        values.put("payload", event.payload);
        // Metadata is stored as a JSON object string.
        values.put("metadata", new JSONObject(event.metadata).toString());
        db.insertOrThrow("events", null, values);
    }

    /** Adds count to the dropped events of logSource for reason. */
    public void recordDropped(int count, DropReason reason, String logSource) {
        SQLiteDatabase db = getDatabase();
        // Creates the counter row at 0 if it is missing, so the UPDATE always has a row to add to;
        // for example, counts 3 and then 2 leave 5.
        db.execSQL("INSERT OR IGNORE INTO log_event_dropped VALUES (?, ?, 0)", new Object[] {logSource, reason.code});
        db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ?"
                + " WHERE log_source = ? AND reason = ?", new Object[] {count, logSource, reason.code});
    }

    /** Maps the cursor over the destinations that have stored events (backend_name, priority, extras). */
    public Object queryContexts(Mapper mapper) {
        // DISTINCT is needed because the join gives one row per event; destinations without events
        // are left out.
        return tryWithCursor(getDatabase().rawQuery("SELECT DISTINCT t.backend_name, t.priority, t.extras"
                + " FROM transport_contexts t JOIN events e ON e.context_id = t._id", null), mapper);
    }

    /**
     * The cursor is closed even if the mapper throws, so the mapper must not keep it after
     * returning.
     */
    public static Object tryWithCursor(Cursor cursor, Mapper mapper) {
        try {
            return mapper.transform(cursor);
        } finally {
            cursor.close();
        }
    }
}
