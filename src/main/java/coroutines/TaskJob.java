/*
 * A launched block: runs it once, then calls each completion handler with the cause (null on
 * success, else what the block threw). A handler added after completion is called at once.
 */
package coroutines;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class TaskJob implements Runnable {
    private final Runnable block;
    private final ArrayList<Consumer<Throwable>> handlers = new ArrayList<>();
    private boolean done;
    private Throwable cause;

    public TaskJob(Runnable block) {
        this.block = block;
    }

    @Override
    public void run() {
        Throwable failure = null;
        try {
            block.run();
        } catch (Throwable t) {
            failure = t;
        }
        ArrayList<Consumer<Throwable>> toCall;
        synchronized (this) {
            done = true;
            cause = failure;
            toCall = new ArrayList<>(handlers);
            handlers.clear();
        }
        for (Consumer<Throwable> handler : toCall) {
            handler.accept(failure);
        }
    }

    public void onCompletion(Consumer<Throwable> handler) {
        synchronized (this) {
            if (!done) {
                handlers.add(handler);
                return;
            }
        }
        handler.accept(cause);
    }
}
