/*
 * Stores a finished outcome under its own lock: setResult or setException records one value and
 * marks the task complete. ErrorCallbackHolder keeps a reference back to its task.
 */
package app.async;

/**
 * A task whose Callable runs elsewhere (ads/debug/TaskRunner case 9) and hands back either its result
 * or the Exception it threw.
 */
public class ResultTask {
    private Object result;
    private Exception exception;
    private boolean complete;

    /**
     * A later setException does not clear the result; each setter changes only its own field.
     */
    public synchronized void setResult(Object result) {
        this.result = result;
        this.complete = true;
    }

    public synchronized void setException(Exception exception) {
        this.exception = exception;
        this.complete = true;
    }

    public interface ExceptionHolder {
    }

    /** The holder through which the Callable's outcome reaches its ResultTask. */
    public static class ErrorCallbackHolder implements ExceptionHolder {
        public final ResultTask outer;

        public ErrorCallbackHolder(ResultTask outer) {
            this.outer = outer;
        }
    }
}
