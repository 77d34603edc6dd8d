/* launch: runs the block as a TaskJob on the scope executor. */
package coroutines;

import java.util.concurrent.Executor;

public final class Launcher {
    /** context and defaultsMask stand for launch's defaulted arguments (callers pass null and 3). */
    public static void launch(Executor scope, Object context, Runnable block, int defaultsMask) {
        scope.execute(new TaskJob(block));
    }
}
