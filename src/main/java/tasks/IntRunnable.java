/*
 * Kind 4 (the one kind in use): PushHelper.flushPending on the thread that runs it (posted to the
 * main looper).
 */
package tasks;

import app.plugin.PushHelper;

public final class IntRunnable implements Runnable {
    public IntRunnable(int kind) {
    }

    @Override
    public void run() {
        PushHelper.flushPending();
    }
}
