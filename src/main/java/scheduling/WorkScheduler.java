/*
 * Schedules the upload of a destination's stored events.
 */
package scheduling;

import events.EventDestination;

public interface WorkScheduler {
    void schedule(EventDestination destination, int attempt, boolean force);
}
