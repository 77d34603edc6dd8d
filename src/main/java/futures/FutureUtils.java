/*
 * Future helpers: settle a completer from another future, add a callback, and follow a future
 * without passing a cancel on.
 */
package futures;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import async.CallbackFuture;
import concurrent.PendingResult;
import common.CommonUtils;

public class FutureUtils {
    protected FutureUtils() {
    }

    /** Settles the completer from the input; with propagateCancel, cancelling the completer's future cancels the input. */
    public static void propagate(boolean propagateCancel, CallbackFuture input, Completer completer, Executor executor) {
        addCallback(input, new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object value) {
                completer.set(value);
            }

            @Override
            public void onFailure(Throwable t) {
                if (t instanceof CancellationException) {
                    completer.setCancelled();
                } else {
                    completer.setException(t);
                }
            }
        }, executor);
        if (propagateCancel && completer.cancelCallback != null) {
            completer.cancelCallback.addListener(() -> input.cancel(true), CommonUtils.directExecutor());
        }
    }

    public static void addCallback(CallbackFuture future, FutureCallback callback, Executor executor) {
        Futures.addCallback(future, callback, executor);
    }

    /** A future that follows the input, whose own cancellation leaves the input running. */
    public static PendingResult nonCancellationPropagating(CallbackFuture future) {
        AdapterFuture result = new AdapterFuture();
        result.setFuture(Futures.nonCancellationPropagating(future));
        return result;
    }
}
