package disposable;

/**
 * Contract shared by every disposable in this package.
 */
public interface Disposable {

    /**
     * Dispose the resource, the operation should be idempotent.
     */
    void dispose();

    /**
     * Returns true if the resource has been disposed.
     * @return true if the resource has been disposed
     */
    boolean isDisposed();
}
