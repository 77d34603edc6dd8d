/*
 * A task's outcome, which completes once: listeners added before or after completion hear of it.
 */
package tasks;

public interface Outcome {
    Object getResult();

    void addOnCompleteListener(CompletionListener listener);
}
