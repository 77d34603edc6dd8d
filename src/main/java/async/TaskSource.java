/*
 * Completes a task: setResult completes it once and tells its listeners, on the calling thread.
 */
package async;

import java.util.ArrayList;
import java.util.List;
import tasks.CompletionListener;
import tasks.Outcome;

public final class TaskSource implements Outcome {
    /**
     * This list is non-null while the task is pending and null once it is complete, so it also
     * serves as the completion flag.
     */
    private List<CompletionListener> listeners = new ArrayList<>();

    public void setResult(Object result) {
        List<CompletionListener> waiting;
        synchronized (this) {
            if (listeners == null) {
                throw new IllegalStateException("Task is already complete");
            }
            // The list is swapped out under the lock and the listeners run after the lock is
            // released. A second setResult finds null and throws.
            waiting = listeners;
            listeners = null;
        }
        for (CompletionListener listener : waiting) {
            listener.release(this);
        }
    }

    @Override
    public void addOnCompleteListener(CompletionListener listener) {
        synchronized (this) {
            if (listeners != null) {
                listeners.add(listener);
                return;
            }
        }
        // When the task is already complete, a late listener is released at once on the caller's
        // thread, so it is never lost.
        listener.release(this);
    }
}
