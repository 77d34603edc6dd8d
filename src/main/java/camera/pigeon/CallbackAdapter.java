/*
 * Cursor mapper chosen by kind. Kind 4 (the only one) builds the client metrics from rows of
 * log_source, reason and events_dropped_count: drops grouped by log source, the window from the
 * last metrics upload to now, the store's size and the app's namespace.
 */
package camera.pigeon;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import metrics.MetricsReport;
import persistence.EventStore;
import services.MetricsBuilder;

public final class CallbackAdapter implements functional.Mapper {
    private final EventStore store;
    private final Map<Object, Object> bySource;
    private final MetricsBuilder builder;

    public CallbackAdapter(EventStore store, Map<Object, Object> bySource, MetricsBuilder builder, int kind) {
        this.store = store;
        this.bySource = bySource;
        this.builder = builder;
    }

    @Override
    public Object transform(Object input) {
        Cursor cursor = (Cursor) input;
        while (cursor.moveToNext()) {
            String source = cursor.getString(0);
            List<MetricsReport.Dropped> dropped = (List<MetricsReport.Dropped>) bySource.get(source);
            if (dropped == null) {
                dropped = new ArrayList<>();
                bySource.put(source, dropped);
            }
            dropped.add(new MetricsReport.Dropped(cursor.getLong(2), cursor.getInt(1)));
        }
        for (Map.Entry<Object, Object> entry : bySource.entrySet()) {
            builder.items.add(new MetricsReport.Source((String) entry.getKey(), (List<MetricsReport.Dropped>) entry.getValue()));
        }
        SQLiteDatabase db = store.getDatabase();
        long start = DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state", null);
        builder.header = new MetricsReport.Window(start, store.wallClock.getTime());
        builder.footer = DatabaseUtils.longForQuery(db, "PRAGMA page_count", null) * db.getPageSize();
        builder.label = store.packageName;
        return builder.build();
    }
}
