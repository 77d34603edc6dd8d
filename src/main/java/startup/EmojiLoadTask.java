/*
 * Loads the emoji font in the background: load starts a one-thread pool and runs the loading task
 * (DispatchRunnable type 5) on it.
 */
package startup;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.media.shared.DispatchRunnable;
import init.LoadCallback;

public final class EmojiLoadTask {
    public Context context;

    public EmojiLoadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(LoadCallback callback) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        pool.execute(new DispatchRunnable(this, callback, pool, 5));
    }
}
