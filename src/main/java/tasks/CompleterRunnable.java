/*
 * Job-completion handler (kind 15, the only one): no cause sets the completer to null, a
 * CancellationException cancels it, any other cause fails it.
 */
package tasks;

import futures.Completer;

import java.util.concurrent.CancellationException;
import java.util.function.Consumer;

public final class CompleterRunnable implements Consumer<Throwable> {
    public final Completer completer;

    public CompleterRunnable(int kind, Completer completer) {
        this.completer = completer;
    }

    @Override
    public void accept(Throwable cause) {
        if (cause == null) {
            completer.set(null);
        } else if (cause instanceof CancellationException) {
            completer.setCancelled();
        } else {
            completer.setException(cause);
        }
    }
}
