/*
 * Runs work as one critical section and returns its result.
 */
package guard;

import sync.GuardedWork;

public interface SyncGuard {
    Object runCriticalSection(GuardedWork work);
}
