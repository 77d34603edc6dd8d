/*
 * Tracks whether buffers may be acquired and tells registered observers about changes. The state
 * starts INACTIVE. setActive switches the state, cancels every pending acquire when it turns
 * INACTIVE, and posts the new state to each observer on that observer's executor. Observer
 * registration and removal are posted to config.executor, and acquire hands an AcquireResolver to
 * Completers.futureOf. pendingFutures is shared: StateChangeTask adds futures to it, and
 * InputCancelTask removes finished ones on config.executor.
 */
package app.camera.buffer;

import async.CallbackFuture;
import camera.StateObservable;
import cameracore.Completers;
import camera.StateObserver;
import state.BufferState;
import app.media.shared.DispatchRunnable;
import util.CloseableUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class BufferProviderImpl implements BufferProvider, StateObservable {
    /**
     * Values are the executors that notifications are posted to; insertion order fixes the order
     * in which observers are notified.
     */
    public final LinkedHashMap observers;
    public final BufferConfig config;
    public BufferState state;
    public final ArrayList pendingFutures;

    public BufferProviderImpl(BufferConfig config)
    {
        this.config = config;
        this.observers = new LinkedHashMap();
        this.state = BufferState.INACTIVE;
        this.pendingFutures = new ArrayList();
    }

    public void setActive(boolean active) {
        BufferState stateVal = BufferState.INACTIVE;
        BufferState s;
        if (active) {
            s = BufferState.ACTIVE;
        } else {
            s = stateVal;
        }
        // Setting the current state again does nothing: there is no cancellation and no
        // notification.
        if (this.state != s) {
            this.state = s;

            // Going inactive cancels every pending acquire.
            if (s == stateVal) {
                ArrayList pending = this.pendingFutures;
                int size = pending.size();
                for (int i = 0 ; i < size ; i++) {
                    CallbackFuture future = (CallbackFuture)pending.get(i);
                    future.cancel(true);
                }
                // Emptied here so that the cancelled futures are not cancelled again on a later
                // transition.
                pending.clear();
            }

            LinkedHashMap entries = this.observers;
            Set entrySet = entries.entrySet();

            for (Map.Entry entry : (Iterable<Map.Entry>)entrySet) {
                try {
                    ObserverTask task = new ObserverTask(0, entry, s);
                    ((Executor) entry.getValue()).execute(task);
                }
                catch (RejectedExecutionException e) {
                    // A rejected post is only logged, and the remaining observers are still
                    // notified.
                    CloseableUtils.logWarning(config.tag, "Unable to post to the supplied executor.", e);
                }
            }
        }
    }

    @Override
    public void removeObserver(StateObserver observer) {
        BufferConfig config = this.config;
        ObserverTask task = new ObserverTask(1, this, observer);
        config.executor.execute(task);
    }

    @Override
    public void addObserver(Executor executor, StateObserver observer) {
        BufferConfig config = this.config;
        DispatchRunnable task = new DispatchRunnable(this, observer, executor, 19);
        config.executor.execute(task);
    }

    @Override
    public CallbackFuture acquire() {
        AcquireResolver resolver = new AcquireResolver(this, 0);
        return Completers.futureOf(resolver);
    }
}
