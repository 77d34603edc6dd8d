/*
 * Work that runs inside a critical section (the event store's transaction).
 */
package sync;

public interface GuardedWork {
    Object runInTransaction();
}
