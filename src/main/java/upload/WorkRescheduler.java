/*
 * Schedules again the upload of every destination that still has stored events, such as after a
 * restart.
 */
package upload;

import persistence.EventStore;
import scheduling.WorkScheduler;

public final class WorkRescheduler {
    public final EventStore store;
    public final WorkScheduler scheduler;

    public WorkRescheduler(EventStore store, WorkScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
