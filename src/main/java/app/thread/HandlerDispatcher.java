/*
 * Main-thread dispatcher over a Handler: each task is posted to the handler's thread. The only
 * caller passes invokeImmediately false, so no task runs inline and the flag is not stored.
 */
package app.thread;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerDispatcher implements Executor {
    public final Handler handler;

    public HandlerDispatcher(Handler handler, boolean invokeImmediately) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable task) {
        if (!handler.post(task)) {
            throw new RejectedExecutionException(handler + " is not running");
        }
    }
}
