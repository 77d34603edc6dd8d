/*
 * What scheduling an event needs: the backends by name, the guard and store the event is written
 * through, and the scheduler of the upload.
 */
package scheduling;

import backend.Backend;
import guard.SyncGuard;
import java.util.Map;
import java.util.logging.Logger;
import persistence.EventStore;

public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());

    public final Map<String, Backend> backendRegistry;
    public final SyncGuard guard;
    public final EventStore eventStore;
    public final WorkScheduler workScheduler;

    public EventScheduler(Map<String, Backend> backendRegistry, EventStore eventStore, WorkScheduler workScheduler) {
        this.backendRegistry = backendRegistry;
        this.guard = eventStore;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }
}
