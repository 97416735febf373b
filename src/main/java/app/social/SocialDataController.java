package app.social;

import android.annotation.SuppressLint;
import android.content.Context;

import app.core.AppLog;

/**
 * Keeps only the application context, so the static instance holds no activity.
 */
public class SocialDataController {

    @SuppressLint("StaticFieldLeak")
    public static SocialDataController instance;

    public Context context;

    static {
        String tag = AppLog.defaultTag;
    }
    
    public SocialDataController(Context context) {
        this.context = context.getApplicationContext();
    }
    
}
