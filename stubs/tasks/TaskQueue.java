// Stands in for an R8-renamed task queue of a library (not served) that the app's merged-lambda
// dispatcher androidx.activity.DispatchRunnable names: only the task type it casts to.
package tasks;

public class TaskQueue {
    public interface Task {
    }
}
