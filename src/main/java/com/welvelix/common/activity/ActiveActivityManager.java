package com.welvelix.common.activity;

import android.app.Activity;
import android.os.Handler;

import com.welvelix.common.ThLog;
import com.welvelix.common.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据Activity的onResume、onPause回调判断应用是否处于前台，并通知监听者
 */
public class ActiveActivityManager {

    private static final ThLog gDebug = ThLog.createCommonLogger("ActiveActivityManager");

    private static ActiveActivityManager gInstance;

    private boolean mForeground = false;

    private final List<AppActiveStateChangeListener> mListeners = new ArrayList<>();

    private final Handler mHandler = new Handler();
    private Runnable mReportOnPauseRunnable;

    private ActiveActivityManager() {
    }

    public static ActiveActivityManager getInstance() {
        if (gInstance == null) {
            synchronized (ActiveActivityManager.class) {
                if (gInstance == null) {
                    gInstance = new ActiveActivityManager();
                }
            }
        }
        return gInstance;
    }

    public boolean isActivityForeground() {
        return mForeground;
    }

    public void addStateChangeListener(AppActiveStateChangeListener l) {
        mListeners.add(l);
    }

    public void removeStateChangeListener(AppActiveStateChangeListener l) {
        mListeners.remove(l);
    }

    /**
     * Tells this manager that an Activity has been resumed.  If the app was not in the foreground,
     * then this will fire the listeners.
     *
     * @param activity Activity that has resumed.
     */
    public void reportOnResume(Activity activity) {
        // Only the switch from background to foreground fires onActiveApplication. A resume while
        // the app is already foreground notifies no one.
        boolean isFirstActivity = !mForeground;
        mForeground = true;
        // This cancels the background check queued by a preceding pause. Moving between activities
        // within one second therefore never reports the app as leaving the foreground.
        if (mReportOnPauseRunnable != null) {
            mHandler.removeCallbacks(mReportOnPauseRunnable);
        }
        if (isFirstActivity) {
            for (AppActiveStateChangeListener listener : mListeners) {
                listener.onActiveApplication(activity);
            }
        }
    }

    /**
     * Tells this manager that an Activity has been paused.  If no Activity has been
     * resumed within one second and the app is not in the foreground, then the listeners will be fired.
     *
     * @param activity Activity that has been paused.
     */
    public void reportOnPause(Activity activity) {
        if (mReportOnPauseRunnable != null) {
            mHandler.removeCallbacks(mReportOnPauseRunnable);
        }
        // Only one check is pending at a time. Each pause replaces the previous one, so the check
        // runs 1000 ms after the latest pause.
        mReportOnPauseRunnable = () -> {
            // Even after the delay, the app is marked background and listeners fire only when
            // AndroidUtils.isForeground() returns false.
            if (!AndroidUtils.isForeground()) {
                gDebug.d("onBackground. activity: " + activity);
                mForeground = false;
                for (AppActiveStateChangeListener listener : mListeners) {
                    listener.onDeActiveApplication(activity);
                }
            }
        };
        mHandler.postDelayed(mReportOnPauseRunnable, 1000);
    }

    public interface AppActiveStateChangeListener {
        void onActiveApplication(Activity activity);

        void onDeActiveApplication(Activity activity);
    }
}
