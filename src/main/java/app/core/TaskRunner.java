/*
 * Empty generic class whose only code registers it with ThinkLog on load.
 */
package app.core;

public class TaskRunner<ReturnValue, Task> {
    static {
        ThinkLog.forClass(TaskRunner.class);
    }
}
