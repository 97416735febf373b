/*
 * Exception for licence-server failures that carries an integer step code. For server error
 * answers it also carries the answer's data object, from which getBoundAccount pulls the account a
 * purchase is tied to.
 */
package com.welvelix.license.business.exception;

import org.json.JSONObject;

/**
 * A licence-server call failed; the code tells which step.
 */
public class LicenseException extends Exception {

    private final int mErrorCode;
    /**
     * Not final because only the three-argument constructor sets it; it stays null for the other
     * two.
     */
    private JSONObject mData;

    public LicenseException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public LicenseException(String message, int errorCode, JSONObject data) {
        this(message, errorCode);
        mData = data;
    }

    public LicenseException(int errorCode, Throwable cause) {
        super(cause);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * The "data" object of the server's error answer, if it had one.
     */
    public JSONObject getData() {
        return mData;
    }

    /**
     * The account the purchase is already bound to ("account" of the error data), if any.
     */
    public String getBoundAccount() {
        if (mData == null) {
            return null;
        }
        String account = mData.optString("account", null);
        // A missing key yields the null fallback, and an empty account string is also reported as
        // null, so callers test a single case.
        return account == null || account.isEmpty() ? null : account;
    }
}
