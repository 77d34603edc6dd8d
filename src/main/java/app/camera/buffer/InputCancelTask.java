/*
 * Listener task for an acquire future. Kind 0 runs when the caller cancels. It cancels the acquire
 * future, or, if that future has already completed, takes the InputBuffer it produced and cancels
 * that instead. If that result cannot be read, it logs under the config tag. Any other kind
 * removes the future from the provider's pendingFutures once the future finishes.
 */
package app.camera.buffer;

import async.CallbackFuture;
import common.CommonUtils;
import util.CloseableUtils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class InputCancelTask implements Runnable {
    public final int kind;
    public final BufferProviderImpl buffer;
    public final CallbackFuture future;

    public InputCancelTask(BufferProviderImpl buffer, CallbackFuture future, int kind) {
        this.kind = kind;
        this.buffer = buffer;
        this.future = future;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                {
                    BufferProviderImpl buffer = this.buffer;
                    // Throws NullPointerException here if buffer is null, before any cancellation
                    // is attempted.
                    buffer.getClass();
                    CallbackFuture future = this.future;
                    // Already completed: cancel the buffer it produced instead.
                    if (!future.cancel(true))
                    {
                        // cancel returned false, so the future is required to be done and get
                        // below reads a settled result.
                        CommonUtils.checkState(null, future.isDone());
                        try {
                            InputBuffer input = (InputBuffer) future.get();
                            input.cancel();
                        } catch (ExecutionException | InterruptedException | CancellationException e) {
                            CloseableUtils.logError(buffer.config.tag, "Unable to cancel the input buffer: " + e);
                        }
                    }
                    return;
                }
            default:
                {
                    CallbackFuture future = this.future;
                    this.buffer.pendingFutures.remove(future);
                    return;
                }
        }
    }
}
