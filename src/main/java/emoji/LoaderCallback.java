/*
 * Forwards the load outcome to the caller's callback and then shuts down the loading pool.
 */
package emoji;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

import init.LoadCallback;

/**
 * Wraps a LoadCallback so that whichever outcome arrives, the pool used for loading is shut down
 * after the wrapped callback runs.
 */
public final class LoaderCallback extends LoadCallback {
    public final LoadCallback callback;
    public final ThreadPoolExecutor pool;

    public LoaderCallback(LoadCallback callback, ThreadPoolExecutor pool) {
        this.callback = callback;
        this.pool = pool;
    }

    @Override
    public void onLoaded(Typeface font) {
        try {
            callback.onLoaded(font);
        } finally {
            // In finally so the pool shuts down even when the callback throws; shutdown lets
            // queued tasks finish but takes no new ones.
            pool.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable cause) {
        try {
            callback.onFailed(cause);
        } finally {
            pool.shutdown();
        }
    }
}
