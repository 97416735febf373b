/*
 * Holds one outcome from a background task. The setters are synchronized so a callback on another
 * thread publishes the value and done together.
 */
package async;

/**
 * The outcome of a task run in the background (ads2/DispatchRunnable case 8): either a result or the
 * Exception the task threw, set once by the callback the task reports through.
 */
public class AsyncResult {
    private Object result;
    private Exception error;
    private boolean done;

    /**
     * Setting done under the same lock as the value means any reader that also locks sees both at
     * once.
     */
    public synchronized void setResult(Object result) {
        this.result = result;
        this.done = true;
    }

    public synchronized void setError(Exception error) {
        this.error = error;
        this.done = true;
    }

    public interface Callback {
    }

    /** The callback that reports into its AsyncResult. */
    public static class ErrorCallbackHolder implements Callback {
        public final AsyncResult this$0;

        public ErrorCallbackHolder(AsyncResult outer) {
            this.this$0 = outer;
        }
    }
}
