/*
 * Hands an event payload to its callback.
 */
package camera.pigeon;

public final class EventForwarder {
    public static void forward(EventPayload payload, EventCallback callback) {
        callback.onEvent(payload);
    }
}
