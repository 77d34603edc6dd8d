/*
 * Receives event payloads.
 */
package camera.pigeon;

public interface EventCallback {
    void onEvent(EventPayload payload);
}
