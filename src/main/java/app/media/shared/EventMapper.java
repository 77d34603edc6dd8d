/*
 * Turns a raw event into the value that EventDispatcher delivers: its payload.
 */
package app.media.shared;

import model.RawEvent;

public final class EventMapper {
    public static Object map(RawEvent event) {
        return event.payload;
    }
}
