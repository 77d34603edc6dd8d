/*
 * Settles the future that getFuture handed out. cancelCallback completes when the caller cancels that
 * future, and is dropped once the completer is settled.
 */
package futures;

import adapter.Callback;

public class Completer {
    public Object tag;
    public AdapterFuture future;
    public Callback cancelCallback = new Callback();

    public boolean set(Object value) {
        boolean done = future != null && future.set(value);
        if (done) {
            cancelCallback = null;
        }
        return done;
    }

    public boolean setException(Throwable throwable) {
        boolean done = future != null && future.setException(throwable);
        if (done) {
            cancelCallback = null;
        }
        return done;
    }

    public boolean setCancelled() {
        Callback callback = cancelCallback;
        cancelCallback = null;
        boolean done = future != null && future.cancel(true);
        if (!done) {
            cancelCallback = callback;
        }
        return done;
    }

    void cancelled() {
        Callback callback = cancelCallback;
        if (callback != null) {
            callback.set(null);
        }
    }
}
