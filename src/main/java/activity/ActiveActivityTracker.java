/*
 * Holds shared foreground-tracking state: one static instance, a foreground flag, registered
 * listeners, a pending check Runnable and a Handler bound to the creating thread's looper.
 */
package activity;

import android.app.Activity;
import android.os.Handler;

import app.core.ThinkLog;

import java.util.ArrayList;
import java.util.List;

public class ActiveActivityTracker {
    public static ActiveActivityTracker instance;

    public static final ThinkLog logger = new ThinkLog("ActiveActivityManager");

    public Runnable pendingCheck;

    public boolean foreground = false;

    public final List<Listener> listeners = new ArrayList<>();

    public final Handler handler = new Handler();

    /**
     * Listeners receive the activity that moved to the background or foreground.
     */
    public interface Listener {
        void onBackground(final Activity activity);
        void onForeground(final Activity activity);
    }
}
