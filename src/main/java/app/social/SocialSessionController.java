package app.social;

import android.annotation.SuppressLint;

import app.core.AppLog;

/**
 * A single lazily created instance. enabled defaults to false, and nothing here changes it.
 */
public class SocialSessionController {

    @SuppressLint("StaticFieldLeak")
    public static SocialSessionController instance;
    
    public boolean enabled;

    static {
        String tag = AppLog.defaultTag;
    }
    
    public static SocialSessionController getInstance() {
        if (instance == null) {
            synchronized (SocialSessionController.class) {
                if (instance == null) {
                    instance = new SocialSessionController();
                }
            }
        }
        return instance;
    }
}
