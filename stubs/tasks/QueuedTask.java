// Stands in for an R8-renamed library task (not served): a queued task that runs its work.
package tasks;

public abstract class QueuedTask implements TaskQueue.Task {
    public abstract void execute();
}
