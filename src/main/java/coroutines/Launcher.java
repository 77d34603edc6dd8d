/* launch: runs the block as a TaskJob on the scope executor. */
package coroutines;

import java.util.concurrent.Executor;

public final class Launcher {
    /** context and defaultsMask stand for launch's defaulted arguments (callers pass null and 3). */
    public static TaskJob launch(Executor scope, Object context, Runnable block, int defaultsMask) {
        TaskJob job = new TaskJob(block);
        scope.execute(job);
        return job;
    }
}
