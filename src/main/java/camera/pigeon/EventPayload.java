/*
 * A value carried by an event.
 */
package camera.pigeon;

public final class EventPayload {
    public final Object value;

    public EventPayload(Object value) {
        this.value = value;
    }
}
