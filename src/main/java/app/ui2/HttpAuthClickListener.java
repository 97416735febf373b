/*
 * Sends the username and password typed into two fields to a pending WebView HTTP authentication
 * request when a dialog button is clicked.
 */
package app.ui2;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

public final class HttpAuthClickListener implements DialogInterface.OnClickListener {
    public final HttpAuthHandler authHandler;
    public final EditText usernameField;
    public final EditText passwordField;

    public HttpAuthClickListener(HttpAuthHandler authHandler, EditText usernameField, EditText passwordField) {
        this.authHandler = authHandler;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HttpAuthHandler handler = this.authHandler;
        EditText userField = this.usernameField;
        EditText passField = this.passwordField;
        // The fields are read at click time, so the text present then is sent; empty fields send
        // empty strings.
        handler.proceed(userField.getText().toString(), passField.getText().toString());
    }
}
