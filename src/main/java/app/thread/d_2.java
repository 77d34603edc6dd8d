/*
 * Main-thread dispatcher over a Handler: each task is posted to the handler's thread, or, with
 * invokeImmediately, run at once when the caller is already on that thread.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class d_2 implements Executor {
    public final Handler handler;
    public final boolean invokeImmediately;

    public d_2(Handler handler, boolean invokeImmediately) {
        this.handler = handler;
        this.invokeImmediately = invokeImmediately;
    }

    @Override
    public void execute(Runnable task) {
        if (invokeImmediately && Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else if (!handler.post(task)) {
            throw new RejectedExecutionException(handler + " is not running");
        }
    }
}
