/*
 * Where an event goes: the backend's name, a priority and optional extras for that backend.
 */
package events;

public final class EventDestination {
    public final String backendName;
    public final int priority;
    public final byte[] extras;

    public EventDestination(String backendName, int priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }
}
