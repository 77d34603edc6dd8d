/* Runs its tasks one at a time, in order, on a delegate executor. */
package executors;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    private final Executor serial;

    public SerialExecutor(Executor delegate) {
        this.serial = MoreExecutors.newSequentialExecutor(delegate);
    }

    @Override
    public void execute(Runnable task) {
        serial.execute(task);
    }
}
