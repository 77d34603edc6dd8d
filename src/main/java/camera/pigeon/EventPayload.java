/*
 * An event's payload, handed on to an EventCallback.
 */
package camera.pigeon;

public final class EventPayload {
}
