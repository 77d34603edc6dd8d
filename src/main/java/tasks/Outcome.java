/*
 * A task's outcome, which completes once: listeners added before or after completion hear of it.
 */
package tasks;

public interface Outcome {
    void addOnCompleteListener(CompletionListener listener);
}
