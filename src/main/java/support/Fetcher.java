/*
 * An observable's current value or error, read by fetches (camerainternal.IndexedTask kind 1).
 */
package support;

public class Fetcher {
    public volatile boolean hasValue;
    public volatile Object value;
    public volatile Throwable error;
}
