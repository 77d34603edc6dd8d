/*
 * A completer whose result future is its cancellation future.
 */
package completion;

import adapter.Callback;

public class ResultCompleter extends adapter.Completer {
    /** The cancellation future; null once settled. */
    public Callback getResultFuture() {
        return cancelCallback;
    }
}
