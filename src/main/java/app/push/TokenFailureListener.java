/*
 * Logs a failed Firebase token request through PushManager's logger. A single shared stateless
 * instance serves every registration.
 */
package app.push;

import com.google.android.gms.tasks.OnFailureListener;

public final class TokenFailureListener implements OnFailureListener {
    public static final TokenFailureListener INSTANCE = new TokenFailureListener();

    @Override
    public final void onFailure(Exception exception) {
        PushManager.logger.logError("getToken: " + exception.getMessage(), null);
    }
}
