/*
 * Single-method callback for reporting an operation's failure as an Exception.
 */
package app.callbacks;

/**
 * Told of an error that its operation met.
 */
public interface ErrorListener {
    void onError(Exception exception);
}
