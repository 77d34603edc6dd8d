/*
 * Why stored events were dropped, with the code kept in log_event_dropped.reason.
 */
package metrics;

public enum DropReason {
    MESSAGE_TOO_OLD(1);

    public final int code;

    DropReason(int code) {
        this.code = code;
    }
}
