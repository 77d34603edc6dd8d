/*
 * Hands one outcome, an error or a list of results, to its callback.
 */
package core;

import java.util.List;

public final class ResultForwarder {
    public interface Callback {
        void onError(Throwable error);

        void onResult(List result);
    }

    public final Callback callback;

    public ResultForwarder(Callback callback) {
        this.callback = callback;
    }
}
