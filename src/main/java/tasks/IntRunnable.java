package tasks;

import app.plugin.PushHelper;

// Kind 4 (the one kind in use): PushHelper.flushPending on the thread that runs it (posted to the main looper).
public final class IntRunnable implements Runnable {
    public final int kind;

    public IntRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        PushHelper.flushPending();
    }
}
