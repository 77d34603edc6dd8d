/*
 * An event as it arrives, before EventMapper turns it into what the dispatcher delivers.
 */
package model;

public final class RawEvent {
    public final Object payload;

    public RawEvent(Object payload) {
        this.payload = payload;
    }
}
