/*
 * Account-server exception whose error code means something only when it is built with the
 * message-and-code constructor.
 */
package com.welvelix.license.business.exception;

/**
 * A call to the account/purchase server failed or returned an error code.
 */
public class ThinkAccountApiException extends Exception {

    /**
     * Stays 0 for the message-only and cause-only constructors.
     */
    private int mErrorCode;

    public ThinkAccountApiException(String message) {
        super(message);
    }

    public ThinkAccountApiException(Throwable cause) {
        super(cause);
    }

    public ThinkAccountApiException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
