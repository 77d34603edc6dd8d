/*
 * The client metrics: the time window they cover, the dropped events per log source, the size of
 * the store and the app's namespace.
 */
package metrics;

import java.util.Collections;
import java.util.List;

public final class MetricsReport {
    public static final MetricsReport defaultValue = new MetricsReport(null, Collections.emptyList(), null, "");

    /** From the last metrics upload to the time the report was built, in wall-clock ms. */
    public static final class Window {
        public final long startMs;
        public final long endMs;

        public Window(long startMs, long endMs) {
            this.startMs = startMs;
            this.endMs = endMs;
        }
    }

    /** How many events of one log source were dropped for one reason code. */
    public static final class Dropped {
        public final long count;
        public final int reason;

        public Dropped(long count, int reason) {
            this.count = count;
            this.reason = reason;
        }
    }

    /** The dropped counts of one log source. */
    public static final class Source {
        public final String logSource;
        public final List<Dropped> dropped;

        public Source(String logSource, List<Dropped> dropped) {
            this.logSource = logSource;
            this.dropped = dropped;
        }
    }

    public final Window window;
    public final List<Object> sources;
    public final Long storageBytes;
    public final String appNamespace;

    public MetricsReport(Window window, List<Object> sources, Long storageBytes, String appNamespace) {
        this.window = window;
        this.sources = sources;
        this.storageBytes = storageBytes;
        this.appNamespace = appNamespace;
    }
}
