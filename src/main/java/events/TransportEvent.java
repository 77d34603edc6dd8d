/*
 * One event to send: its transport (log source) name, the time it happened, its payload and the
 * metadata a backend adds.
 */
package events;

import java.util.Map;

public final class TransportEvent {
    public final String transportName;
    public final long timestampMs;
    public final byte[] payload;
    public final Map<String, String> metadata;

    public TransportEvent(String transportName, long timestampMs, byte[] payload, Map<String, String> metadata) {
        this.transportName = transportName;
        this.timestampMs = timestampMs;
        this.payload = payload;
        this.metadata = metadata;
    }
}
