/*
 * Passed along with an event to schedule; the scheduling task never calls it.
 */
package callbacks;

public interface ScheduleCallback {
}
