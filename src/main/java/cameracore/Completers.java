/*
 * Makes the future that a resolver's completer settles.
 */
package cameracore;

import completion.FutureResolver;
import completion.ResultCompleter;

import futures.AdapterFuture;

public final class Completers {
    private Completers() {
    }

    /** Hands a new completer to the resolver and answers the future that the completer settles. */
    public static AdapterFuture futureOf(FutureResolver resolver) {
        ResultCompleter completer = new ResultCompleter();
        AdapterFuture future = new AdapterFuture();
        future.completer = completer;
        completer.future = future;
        try {
            Object tag = resolver.runTask(completer);
            if (tag != null) {
                completer.tag = tag;
            }
        } catch (Exception e) {
            completer.setException(e);
        }
        return future;
    }
}
