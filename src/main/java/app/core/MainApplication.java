/*
 * Sets up process-wide state for the app. attachBaseContext runs first and wraps the base context
 * through LocaleUtils, adopting the locale from getLocale when that hook returns one. onCreate
 * then publishes the instance and a main-thread Handler through AppGlobals, reapplies the locale,
 * gives WebView a per-process data directory, registers a lifecycle handler whose forwarder passes
 * each activity event to the callback from getAppActivityLifecycleCallback, and forces the light
 * theme. Both hooks return null here, so by default the locale is left alone and activity events
 * are dropped.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import app.service.LocaleUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class MainApplication extends Application {

    private static MainApplication instance;

    /** Fake SMS handed in through PrivateDataProvider: address -> body. */
    public final Map<String, String> fakeSmsMessages = new ConcurrentHashMap<>();

    /**
     * Recent searches of the messaging settings' "clear search history"; null while the app has
     * no search suggestions provider.
     */
    public android.provider.SearchRecentSuggestions recentSuggestions;

    /** The running application, or null before onCreate. */
    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Looks the service up on every call instead of caching it.
     */
    public android.telephony.TelephonyManager getTelephonyManager() {
        return (android.telephony.TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    }

    /**
     * Receiver of forwarded activity events, filled once in onCreate; while it is null every event
     * is dropped.
     */
    ActivityLifecycleHandler.LifecycleCallback mAppActivityLifecycleCallback = null;
    /**
     * Reads mAppActivityLifecycleCallback at each event rather than capturing it, so assigning the
     * field later redirects all following events.
     */
    private final ActivityLifecycleHandler.LifecycleCallback mActivityLifecycleCallback =
            new ActivityLifecycleHandler.LifecycleCallback() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (mAppActivityLifecycleCallback != null) {
                        mAppActivityLifecycleCallback.onActivityCreated(activity, savedInstanceState);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (mAppActivityLifecycleCallback != null) {
                        mAppActivityLifecycleCallback.onActivityStarted(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (mAppActivityLifecycleCallback != null) {
                        mAppActivityLifecycleCallback.onActivityResumed(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (mAppActivityLifecycleCallback != null) {
                        mAppActivityLifecycleCallback.onActivityPaused(activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (mAppActivityLifecycleCallback != null) {
                        mAppActivityLifecycleCallback.onActivityStopped(activity);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (mAppActivityLifecycleCallback != null) {
                        mAppActivityLifecycleCallback.onActivityDestroyed(activity);
                    }
                }
            };

    /**
     * From API 28, WebView needs a distinct data directory in each process that uses it. Any
     * process whose name differs from the package name therefore gets its own name as the suffix,
     * and the main process keeps the default directory. Throwable is caught so a failure here
     * cannot stop onCreate.
     */
    private void fixWebViewMultiProcessIssue() {
        // fix crash: using WebView from more than one process
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String currentProcessName = getProcessName(this);
                String packageName = getPackageName();
                if (currentProcessName != null && !packageName.equals(currentProcessName)) {
                    WebView.setDataDirectorySuffix(currentProcessName);
                }
            }
        } catch (Throwable e) {
            // Ignore
            Objects.requireNonNull(Singleton.getInstance());
        }
    }

    /**
     * Returns the calling process's name. API 28+ asks Application directly; older versions scan
     * the running processes for the entry whose pid matches ours. It returns null when the service
     * or the list is missing or no entry matches.
     */
    private String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
        if (infos != null && infos.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }

        return null;
    }

    @Override
    public void attachBaseContext(Context base) {
        // getLocale gets the base context because this Application has no context of its own until
        // super.attachBaseContext below has run.
        Locale locale = getLocale(base);
        if (locale != null) {
            // The system default is captured only once, so a later locale change does not
            // overwrite the original fallback.
            if (LocaleUtils.fallbackLocale == null) {
                LocaleUtils.fallbackLocale = Locale.getDefault();
            }
            LocaleUtils.appLocale = locale;
        }

        super.attachBaseContext(LocaleUtils.wrapContext(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.applyLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first so code reached from the steps below can already find the application.
        instance = this;
        AppGlobals.application = this;
        // The no-argument Handler binds to the current thread's Looper; onCreate runs on the main
        // thread, so this handler posts to the UI thread.
        AppGlobals.mainHandler = new Handler();

        // 强制切换 UI 语言到当前语言
        LocaleUtils.applyLocale(this);

        // Called from onCreate because the suffix only takes effect if it is set before this
        // process first creates a WebView.
        fixWebViewMultiProcessIssue();

        // Fetched before registering so the first activity's events already reach it.
        mAppActivityLifecycleCallback = getAppActivityLifecycleCallback();
        ActivityLifecycleHandler activityLifecycleHandler = new ActivityLifecycleHandler();
        activityLifecycleHandler.callback = mActivityLifecycleCallback;
        registerActivityLifecycleCallbacks(activityLifecycleHandler);

        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Subclass hook read in attachBaseContext, before onCreate has run; null keeps the system
     * locale.
     */
    public Locale getLocale(Context context) {
        return null;
    }

    /**
     * Subclass hook read once in onCreate; null leaves the forwarder without a receiver.
     */
    public ActivityLifecycleHandler.LifecycleCallback getAppActivityLifecycleCallback() {
        return null;
    }
}
