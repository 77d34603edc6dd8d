/*
 * The executors the camera code runs on: direct by default, a daemon thread pool for background
 * work.
 */
package concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.CommonUtils;

public final class ExecutorProvider {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "camera-background");
        thread.setDaemon(true);
        return thread;
    });

    private ExecutorProvider() {
    }

    public static Executor defaultExecutor() {
        return CommonUtils.directExecutor();
    }

    public static Executor backgroundExecutor() {
        return BACKGROUND;
    }
}
