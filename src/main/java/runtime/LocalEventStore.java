/*
 * The local event store, which is its own guard: its critical section is a database transaction.
 */
package runtime;

import guard.SyncGuard;

public interface LocalEventStore extends SyncGuard {
}
