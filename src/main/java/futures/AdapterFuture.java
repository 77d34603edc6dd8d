/*
 * The one settable future: it is settled through its Completer (or by FutureUtils in this package), and
 * cancelling it fires the completer's cancellation future.
 */
package futures;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

import concurrent.PendingResult;

public class AdapterFuture extends AbstractFuture<Object> implements PendingResult {
    public Completer completer;

    @Override
    protected boolean set(Object value) {
        return super.set(value);
    }

    @Override
    protected boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    protected boolean setFuture(ListenableFuture<?> future) {
        return super.setFuture(future);
    }

    @Override
    protected void afterDone() {
        Completer completer = this.completer;
        if (completer != null && isCancelled()) {
            completer.cancelled();
        }
    }

    @Override
    protected String pendingToString() {
        Completer completer = this.completer;
        return completer == null ? null : "tag=[" + completer.tag + "]";
    }
}
