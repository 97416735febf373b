// Stand-in for Google User Messaging Platform (user-messaging-platform), which no registry here serves:
// it answers as for a user outside the consent regions (no consent required, ads may be requested).
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
