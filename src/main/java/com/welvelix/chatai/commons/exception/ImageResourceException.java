/*
 * Checked exception that pairs an int error code with a message object of any type, which callers
 * read back through the getters and toString.
 */
package com.welvelix.chatai.commons.exception;

public class ImageResourceException extends Exception {

    public static final int ERROR_PHOTO_SIZE_TOO_SMALL = 1;

    private static final long serialVersionUID = 1L;

    private final int errorCode;
    private final Object errorMsg;

    /**
     * The no-argument Exception constructor runs here, so getMessage() returns null and the text
     * is held only in errorMsg.
     */
    public ImageResourceException(int errorCode, Object errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ImageResourceException{");
        sb.append("errorCode=").append(errorCode);
        sb.append(", errorMsg=").append(errorMsg);
        sb.append('}');
        return sb.toString();
    }
}
