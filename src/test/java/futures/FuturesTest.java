package futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import adapter.Resolver;
import async.CallbackFuture;
import checks.Checks;
import common.CommonUtils;
import concurrency.ExecutorProvider;
import concurrent.PendingResult;
import futureutils.ImmediateFuture;
import support.CharMatcherBase;
import support.StateOrdinals;

public class FuturesTest {
    private final AtomicReference<adapter.Completer> held = new AtomicReference<>();
    private final Resolver holding = c -> {
        held.set(c);
        return "held";
    };

    @Test
    public void getFutureIsSettledByItsCompleterOnce() throws Exception {
        CallbackFuture future = CharMatcherBase.getFuture(holding);
        assertFalse(future.isDone());
        assertTrue(future.toString().contains("held"));
        assertTrue(held.get().set(7));
        assertFalse(held.get().setException(new RuntimeException()));
        assertEquals(7, future.get());
        assertNull(held.get().cancelCallback);

        CallbackFuture failed = CharMatcherBase.getFuture(c -> {
            throw new IllegalStateException("boom");
        });
        try {
            failed.get();
            fail();
        } catch (ExecutionException e) {
            assertEquals("boom", e.getCause().getMessage());
        }
    }

    @Test
    public void cancellingTheFutureFiresTheCancellationFuture() {
        CallbackFuture future = CharMatcherBase.getFuture(holding);
        AtomicInteger fired = new AtomicInteger();
        held.get().cancelCallback.addListener(fired::incrementAndGet, CommonUtils.directExecutor());
        assertTrue(future.cancel(true));
        assertEquals(1, fired.get());
        assertFalse(held.get().set(1));

        CallbackFuture cancelledByCompleter = CharMatcherBase.getFuture(holding);
        assertTrue(held.get().setCancelled());
        assertTrue(cancelledByCompleter.isCancelled());
    }

    @Test
    public void propagateSettlesTheCompleterAndForwardsCancellation() throws Exception {
        AtomicReference<adapter.Completer> inner = new AtomicReference<>();
        CallbackFuture input = CharMatcherBase.getFuture(c -> inner.getAndSet(c));
        CallbackFuture output = CharMatcherBase.getFuture(holding);
        FutureUtils.propagate(true, input, held.get(), CommonUtils.directExecutor());
        inner.get().set("v");
        assertEquals("v", output.get());

        input = CharMatcherBase.getFuture(c -> inner.getAndSet(c));
        output = CharMatcherBase.getFuture(holding);
        FutureUtils.propagate(true, input, held.get(), CommonUtils.directExecutor());
        output.cancel(true);
        assertTrue(input.isCancelled());

        input = CharMatcherBase.getFuture(c -> inner.getAndSet(c));
        output = CharMatcherBase.getFuture(holding);
        FutureUtils.propagate(false, input, held.get(), CommonUtils.directExecutor());
        inner.get().setCancelled();
        assertTrue(output.isCancelled());
        inner.get().setException(new RuntimeException());
    }

    @Test
    public void nonCancellationPropagatingAndImmediateFutures() throws Exception {
        CallbackFuture input = CharMatcherBase.getFuture(holding);
        PendingResult wrapper = futureutils.FutureUtils.nonCancellationPropagating(input);
        wrapper.cancel(true);
        assertFalse(input.isCancelled());
        PendingResult follower = futureutils.FutureUtils.nonCancellationPropagating(input);
        held.get().set("x");
        assertEquals("x", follower.get());

        try {
            new ImmediateFuture(1, new CancellationException("gone")).get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof CancellationException);
        }
        assertTrue(CompletedFutures.EMPTY.isDone());
        assertNull(CompletedFutures.EMPTY.get());
    }

    @Test
    public void executorsAndChecks() {
        AtomicReference<Thread> ran = new AtomicReference<>();
        ExecutorProvider.defaultExecutor().execute(() -> ran.set(Thread.currentThread()));
        assertSame(Thread.currentThread(), ran.get());
        try {
            Checks.checkState("not now", false);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("not now", e.getMessage());
        }
        assertEquals(3, Checks.checkPositionIndex(3, 3));
        try {
            Checks.checkPositionIndex(4, 3);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        assertEquals(0, StateOrdinals.ordinal(1));
        try {
            StateOrdinals.ordinal(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
