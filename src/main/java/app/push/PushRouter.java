/*
 * Process-wide holder of the application context, created lazily. getInstance uses double-checked
 * locking on the volatile field, so the first caller's context is kept and contexts passed later
 * are ignored.
 */
package app.push;

import android.content.Context;

import app.core.ThinkLog;

public final class PushRouter {

    public static final ThinkLog logger = new ThinkLog("PushRouter");
    public static volatile PushRouter instance;
    public final Context context;

    public PushRouter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushRouter getInstance(Context context) {
        if (instance == null) {
            synchronized (PushRouter.class) {
                if (instance == null) {
                    instance = new PushRouter(context);
                }
            }
        }
        return instance;
    }
}
