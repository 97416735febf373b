/*
 * Lazily created shared holder for a single enabled flag, which starts false; getInstance
 * re-checks inside the lock, so concurrent first calls do not construct two instances.
 */
package app.social;

import android.annotation.SuppressLint;

import app.core.ThinkLog;

public class SocialSessionController {

    @SuppressLint("StaticFieldLeak")
    public static SocialSessionController instance;
    
    public boolean enabled;

    static {
        String tag = ThinkLog.DEFAULT_TAG;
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
