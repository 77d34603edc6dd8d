/*
 * Told once that a task completed.
 */
package tasks;

public interface CompletionListener {
    void release(Outcome outcome);
}
