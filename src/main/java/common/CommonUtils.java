/*
 * The precondition checks, and an executor that runs each task at once.
 */
package common;

import checks.Checks;

import executor.DirectExecutor;

public final class CommonUtils extends Checks {
    private static final DirectExecutor DIRECT = new DirectExecutor();

    public static DirectExecutor directExecutor() {
        return DIRECT;
    }
}
