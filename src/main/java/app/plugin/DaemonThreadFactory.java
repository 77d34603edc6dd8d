/*
 * Creates daemon threads, all with the same fixed name, so they never keep the JVM from exiting.
 */
package app.plugin;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "acme-share");
        thread.setDaemon(true);
        return thread;
    }
}
