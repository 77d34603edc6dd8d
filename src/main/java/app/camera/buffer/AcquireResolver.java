/* Resolver of BufferProviderImpl.acquire (kind 0, the only one): runs the acquire on config.executor. */
package app.camera.buffer;

import adapter.Completer;
import adapter.Resolver;

import java.util.concurrent.RejectedExecutionException;

/**
 * Returns the tag "acquireBuffer" for the future right away. The acquire itself happens later,
 * when StateChangeTask runs on the buffer config's executor with this completer.
 */
public final class AcquireResolver implements Resolver {
    public final BufferProviderImpl buffer;

    /**
     * The kind is not stored, so the resolver acts the same for every value.
     */
    public AcquireResolver(BufferProviderImpl buffer, int kind) {
        this.buffer = buffer;
    }

    @Override
    public Object fetchData(Completer completer) {
        try {
            buffer.config.executor.execute(new StateChangeTask(buffer, completer, 1));
        } catch (RejectedExecutionException e) {
            // If the executor refuses the task, nothing else would settle the completer, so the
            // future fails here with the rejection.
            completer.setException(e);
        }
        return "acquireBuffer";
    }
}
