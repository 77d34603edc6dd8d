/*
 * Runs one of two jobs against a BufferProviderImpl and settles the given Completer with the
 * outcome. Kind 0 completes it with the provider's current state. Any other kind performs an
 * acquire: it fails unless the state is ACTIVE, and otherwise creates a future from the config and
 * links that future to the completer through FutureUtils.propagate. It then registers an
 * InputCancelTask of kind 0 on the completer's cancel callback, records the future in
 * pendingFutures, and schedules an InputCancelTask of kind 1 on config.executor to remove the
 * future once it finishes.
 */
package app.camera.buffer;

import adapter.Callback;
import adapter.Completer;
import async.CallbackFuture;
import common.CommonUtils;
import executor.DirectExecutor;
import futures.FutureUtils;
import state.BufferState;

public final class StateChangeTask implements Runnable {
    public final int kind;
    public final BufferProviderImpl buffer;
    public final Completer completer;

    public StateChangeTask(BufferProviderImpl buffer, Completer completer, int kind) {
        this.kind = kind;
        this.buffer = buffer;
        this.completer = completer;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                {
                    this.completer.set(this.buffer.state);
                    return;
                }
            default:
                {
                    BufferConfig config = this.buffer.config;
                    BufferState state = this.buffer.state;
                    BufferState active = BufferState.ACTIVE;
                    Completer completer = this.completer;
                    // Any state other than ACTIVE fails the completer without creating a future,
                    // so nothing is added to pendingFutures.
                    if (state != active) {
                        if (state == BufferState.INACTIVE) {
                            completer.setException(new IllegalStateException("BufferProvider is not active."));
                        } else {
                            completer.setException(new IllegalStateException("Unknown state: " + state));
                        }
                    } else {
                        CallbackFuture future = config.create();

                        FutureUtils.propagate(true, future, completer, CommonUtils.directExecutor());

                        // Cancelling the caller's future cancels the acquired input buffer.
                        InputCancelTask task = new InputCancelTask(buffer, future, 0);
                        DirectExecutor executor = CommonUtils.directExecutor();
                        Callback callback = completer.cancelCallback;
                        if (callback != null) {
                            callback.addListener(task, executor);
                        }

                        // The future is tracked here so that setActive(false) can cancel it while
                        // it is still pending.
                        buffer.pendingFutures.add(future);

                        future.addListener(new InputCancelTask(buffer, future, 1), config.executor);
                    }
                    return;
                }
        }
    }
}
