/*
 * Holds the source of a task that is completed later.
 */
package services;

import async.TaskSource;

public final class TaskHolder {
    public final TaskSource source = new TaskSource();
}
