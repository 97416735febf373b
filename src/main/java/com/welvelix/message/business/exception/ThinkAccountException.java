/*
 * Checked exception for account-server failures that keeps the server's numeric error code.
 */
package com.welvelix.message.business.exception;

/**
 * The account server refused a request (its error code and message), or its answer could not be
 * read (the cause).
 */
public class ThinkAccountException extends Exception {
    private final int errorCode;

    public ThinkAccountException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ThinkAccountException(Throwable cause) {
        super(cause);
        // When built from a cause, the exception reports error code 0.
        this.errorCode = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
