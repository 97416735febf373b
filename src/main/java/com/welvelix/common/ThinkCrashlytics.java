/*
 * Singleton that forwards exceptions to one CrashlyticsHandler registered through init(). Until
 * init() succeeds, logException() quietly drops them.
 */
package com.welvelix.common;

/**
 * 将异常转交给已注册的CrashlyticsHandler处理
 */
public class ThinkCrashlytics {
    private static final ThLog gDebug = ThLog.fromClass(ThinkCrashlytics.class);

    public interface CrashlyticsHandler {
        void logException(Throwable tr);
    }

    private static volatile ThinkCrashlytics gInstance;

    private CrashlyticsHandler mCrashlyticsHandler;

    /**
     * Only the first non-null handler is kept, and later calls are logged as errors and ignored.
     * Passing null leaves the field unset, so a later call can still register a handler.
     */
    public void init(CrashlyticsHandler crashlyticsHandler) {
        if (mCrashlyticsHandler == null){
            mCrashlyticsHandler = crashlyticsHandler;
        } else {
            gDebug.e("Avoid to call init() method multi times");
        }
    }

    public static ThinkCrashlytics getInstance() {
        if (gInstance == null) {
            synchronized (ThinkCrashlytics.class) {
                if (gInstance == null) {
                    gInstance = new ThinkCrashlytics();
                }
            }
        }
        return gInstance;
    }

    public void logException(Throwable tr) {
        // Copied to a local so the null check and the call use the same reference.
        CrashlyticsHandler crashlyticsHandler = mCrashlyticsHandler;
        if (crashlyticsHandler != null) {
            crashlyticsHandler.logException(tr);
        }
    }
}
