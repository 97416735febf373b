/*
 * Stores the application context of whatever context it is built with, so the object does not keep
 * an activity or service alive.
 */
package app.social;

import android.annotation.SuppressLint;
import android.content.Context;

import app.core.ThinkLog;

public class SocialDataController {

    @SuppressLint("StaticFieldLeak")
    public static SocialDataController instance;

    public Context context;

    static {
        String tag = ThinkLog.DEFAULT_TAG;
    }
    
    public SocialDataController(Context context) {
        this.context = context.getApplicationContext();
    }
    
}
