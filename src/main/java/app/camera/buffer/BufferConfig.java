/*
 * The encoder seen from its byte-buffer input: tag, encoder executor and input-slot acquisition.
 * The codec side offers free slot indexes; create() gives a future that completes with an InputBuffer
 * as soon as a slot is free, and cancelling that buffer offers its slot again.
 */
package app.camera.buffer;

import adapter.Completer;
import async.CallbackFuture;
import camera.AsyncUtils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class BufferConfig {
    public final String tag;
    public final Executor executor;
    private final ArrayDeque<Integer> freeSlots = new ArrayDeque<>();
    private final ArrayDeque<Completer> waiting = new ArrayDeque<>();

    public BufferConfig(String tag, Executor executor) {
        this.tag = tag;
        this.executor = executor;
    }

    public CallbackFuture create() {
        return AsyncUtils.toFuture(c -> {
            synchronized (this) {
                Integer slot = freeSlots.poll();
                if (slot == null) {
                    waiting.add(c);
                } else {
                    c.set(buffer(slot));
                }
            }
            return "acquireInputBuffer";
        });
    }

    /** Codec side: slot is free; the oldest waiter still pending gets it, else it is kept. */
    public synchronized void offer(int slot) {
        InputBuffer buffer = buffer(slot);
        for (Completer c; (c = waiting.poll()) != null; ) {
            if (c.set(buffer)) {
                return;
            }
        }
        freeSlots.add(slot);
    }

    private InputBuffer buffer(int slot) {
        AtomicBoolean returned = new AtomicBoolean();
        return () -> {
            if (!returned.compareAndSet(false, true)) {
                return false;
            }
            offer(slot);
            return true;
        };
    }
}
