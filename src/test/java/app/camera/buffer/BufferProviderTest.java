/*
 * Tests the encoder input buffer provider: state observers, acquiring while active, the cancel
 * paths of a waiting acquire, and the close task kinds.
 */
package app.camera.buffer;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static state.BufferState.*;

import async.CallbackFuture;
import camera.StateObserver;
import common.CommonUtils;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BufferProviderTest {
    /**
     * Tasks the provider posts wait in this queue until drain runs them, so each test decides when
     * the posted work happens.
     */
    final ArrayDeque<Runnable> encoder = new ArrayDeque<>();
    /**
     * The name enc is also the log tag that the tests check. The executor only queues tasks.
     */
    final BufferConfig config = new BufferConfig("enc", encoder::add);
    final BufferProviderImpl provider = new BufferProviderImpl(config);

    /**
     * Runs queued tasks until the queue is empty, including tasks queued by the tasks it runs.
     */
    void drain() { for (Runnable r; (r = encoder.poll()) != null; ) r.run(); }

    /**
     * Drains right after acquiring, so the provider's posted work for the request has run before
     * the future is inspected.
     */
    CallbackFuture acquire() {
        CallbackFuture f = provider.acquire();
        drain();
        return f;
    }

    @Test
    public void observersGetStateAndEachChangeOnce() {
        AtomicBoolean shut = new AtomicBoolean();
        List<Object> first = new ArrayList<>(), seen = new ArrayList<>();
        StateObserver observer = seen::add;
        // This executor throws RejectedExecutionException once shut is set, which drives the
        // provider's failed-post path.
        provider.addObserver(r -> { if (shut.get()) throw new RejectedExecutionException(); r.run(); }, first::add);
        provider.addObserver(CommonUtils.directExecutor(), observer);
        drain();
        assertEquals(asList(INACTIVE), seen);
        shut.set(true);
        // A repeated ACTIVE must notify only once. The direct observer hears it at once, while the
        // rejected post to first is logged instead of delivered.
        provider.setActive(true);
        provider.setActive(true);
        assertEquals(asList(INACTIVE, ACTIVE), seen);
        assertEquals(asList(INACTIVE), first);
        assertTrue(ShadowLog.getLogsForTag("enc").get(0).msg.startsWith("Unable to post"));
        // After removal and a drain, going inactive must not reach the observer, so seen stays at
        // two entries.
        provider.removeObserver(observer);
        drain();
        provider.setActive(false);
        assertEquals(2, seen.size());
    }

    @Test
    public void acquireNeedsActive() throws Exception {
        // Before setActive(true), the future fails with this message wrapped in an
        // ExecutionException.
        assertEquals("BufferProvider is not active.", assertThrows(ExecutionException.class, () -> acquire().get()).getCause().getMessage());
        provider.setActive(true);
        CallbackFuture f = acquire();
        assertFalse(f.isDone());
        // Offering input completes the waiting acquire once the queue is drained, and the pending
        // list is then empty.
        config.offer(3);
        drain();
        assertTrue(f.get() instanceof InputBuffer);
        assertTrue(provider.pendingFutures.isEmpty());
    }

    @Test
    public void pendingAcquireIsCancelledByCallerOrByGoingInactive() {
        provider.setActive(true);
        // inner is the provider's own pending future behind f, and g waits after it.
        CallbackFuture f = acquire(), inner = (CallbackFuture) provider.pendingFutures.get(0), g = acquire();
        // Cancelling the caller's future must cancel the inner pending future while g keeps
        // waiting. The second setActive(true) is no change of state.
        f.cancel(true);
        drain();
        provider.setActive(true);
        assertTrue(inner.isCancelled() && !g.isDone());
        ShadowLog.clear();
        // Going inactive cancels the remaining waiter and empties the list without logging a
        // warning.
        provider.setActive(false);
        drain();
        assertTrue(g.isCancelled() && provider.pendingFutures.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("enc").isEmpty());
    }

    @Test
    public void cancelGivesProducedBufferBack() {
        provider.setActive(true);
        config.offer(0);
        // The buffer offered first goes to this acquire. Cancelling it must hand the buffer back,
        // so the next acquire completes at once.
        provider.acquire().cancel(true);
        drain();
        assertTrue(acquire().isDone());
    }

    @Test
    public void closeTaskKinds() {
        int[] closed = {0};
        BufferOwner owner = () -> closed[0]++;
        // Exactly one of the two kinds closes the owner, so the count ends at 1.
        new CloseTask(owner, 0).run();
        new CloseTask(owner, 1).run();
        assertEquals(1, closed[0]);
    }
}
