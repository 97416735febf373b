/*
 * Base Application that applies a custom locale from the very first context and forwards activity
 * lifecycle events to an optional callback supplied by a subclass. It also gives each non-main
 * process its own WebView data directory and forces light mode. Subclasses override getLocale()
 * and getAppActivityLifecycleCallback(). Both return null here, which means no locale override and
 * no forwarding. attachBaseContext runs before onCreate, so getLocale() receives only the base
 * context, and AppContext has not been set yet at that point.
 */
package com.welvelix.common;

import app.core.ActivityLifecycleHandler;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.welvelix.common.util.CustomLocaleUtils;

import java.util.List;
import java.util.Locale;

public class ThinkApplication extends Application {

    /**
     * Assigned once in onCreate from the subclass hook. While it is null, lifecycle events are
     * dropped.
     */
    private ActivityLifecycleHandler.LifecycleCallback mAppActivityLifecycleCallback;

    // Forwards every lifecycle event to the app's callback, if any
    private final ActivityLifecycleHandler.LifecycleCallback mActivityLifecycleCallback = new ActivityLifecycleHandler.LifecycleCallback() {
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

    @Override
    protected void attachBaseContext(Context base) {
        Locale locale = getLocale(base);
        if (locale != null) {
            CustomLocaleUtils.setLocale(locale);
        }
        // The base context is replaced by the one CustomLocaleUtils.attachBaseContext returns,
        // after any locale from getLocale() has been stored.
        super.attachBaseContext(CustomLocaleUtils.attachBaseContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so that code run later in onCreate, and by subclasses after super.onCreate(),
        // can reach the application through AppContext.
        AppContext.set(this);

        // The locale is applied again in onConfigurationChanged below.
        CustomLocaleUtils.applyLocale(this);

        // Solve the crash of WebView multi-process
        fixWebViewMultiProcessIssue();

        // The hook is read only once, so a subclass must be able to return its callback at this
        // point. Later changes are not picked up.
        mAppActivityLifecycleCallback = getAppActivityLifecycleCallback();

        // The handler's public callback field is set before registration, so no event arrives
        // before it is in place.
        ActivityLifecycleHandler thinkActivityLifecycleListener = new ActivityLifecycleHandler();
        thinkActivityLifecycleListener.callback = mActivityLifecycleCallback;
        registerActivityLifecycleCallbacks(thinkActivityLifecycleListener);

        // Forces the light theme for AppCompat regardless of the system dark-mode setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CustomLocaleUtils.applyLocale(this);
    }

    protected ActivityLifecycleHandler.LifecycleCallback getAppActivityLifecycleCallback() {
        return null;
    }

    protected Locale getLocale(Context context) {
        return null;
    }

    /**
     * On API 28 and above, each process whose name differs from the package name gets a WebView
     * data directory suffix equal to its process name, e.g. "pkg:worker". This is done because
     * WebView cannot share one data directory across processes. Any Throwable is reported through
     * ThinkCrashlytics instead of breaking startup.
     */
    private void fixWebViewMultiProcessIssue() {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                String processName = getProcessName(this);
                String myPackage = getPackageName();
                if (processName != null && !myPackage.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Throwable e) {
            ThinkCrashlytics.getInstance().logException(e);
        }
    }

    /**
     * Below API 28, the name is found by matching this process's pid among the running app
     * processes. It returns null when the service is unavailable or no entry matches.
     */
    private String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        } else {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> infoList = manager
                    .getRunningAppProcesses();
            if (infoList != null && infoList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo info : infoList) {
                    if (info.pid == android.os.Process.myPid()) {
                        return info.processName;
                    }
                }
            }
            return null;
        }
    }

}
