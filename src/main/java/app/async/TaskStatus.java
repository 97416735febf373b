/*
 * Lets callers ask whether a task is currently executing.
 */
package app.async;

public interface TaskStatus {

    boolean isRunning();
}
