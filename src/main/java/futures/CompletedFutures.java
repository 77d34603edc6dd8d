/*
 * Futures that are already complete.
 */
package futures;

import futureutils.ImmediateFuture;

import listenable.FutureResult;

public final class CompletedFutures {
    /** Already completed with null. */
    public static final FutureResult EMPTY = new ImmediateFuture(0, null);

    private CompletedFutures() {
    }
}
