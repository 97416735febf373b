/*
 * Checked exception reporting a failed network request, either by wrapping a cause or by carrying
 * an int code and a message object.
 */
package xyz.fenvaria.messenger.shared.common.network;

public class NetworkException extends Exception {
    private int errorCode;
    private Object errorMsg;

    /**
     * errorCode stays 0 and errorMsg null here.
     */
    public NetworkException(Throwable cause) {
        super(cause);
    }

    public NetworkException(int errorCode, Object errorMsg) {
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
        return "OkHttpException{" +
                "errorCode=" + errorCode +
                ", errorMsg=" + errorMsg +
                '}';
    }
}
