/*
 * Logs through android.util.Log under one tag per instance, and drops anything below a single
 * process-wide level. forClass prefers a tag registered for the class name and falls back to the
 * simple class name; create takes the tag as given. The many method names map onto five
 * priorities: verbose, debug, info, warn and error.
 */
package app.core;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Tagged logger of the app. Messages below the global log level (android.util.Log priorities,
 * 1 = everything, 6 = errors only; changed from the developer screen) are dropped.
 */
public class ThinkLog {

    public static final String DEFAULT_TAG = "ThinkLog";

    /**
     * Starts at Log.ERROR (6), so by default only error and assert messages pass. The field is
     * volatile, so a level set on one thread is seen by loggers on every thread.
     */
    private static volatile int sLogLevel = Log.ERROR;
    /**
     * Accessed only under its own lock, because registerTag and forClass may run on different
     * threads.
     */
    private static final Map<String, String> sClassTags = new HashMap<>();

    private final String mTag;

    public ThinkLog(String tag) {
        mTag = tag;
    }

    /**
     * The tag is fixed when the logger is created, so registerTag must run before forClass for
     * that class.
     */
    public static ThinkLog forClass(Class<?> clazz) {
        String tag;
        synchronized (sClassTags) {
            tag = sClassTags.get(clazz.getName());
        }
        return new ThinkLog(tag != null ? tag : clazz.getSimpleName());
    }

    public static ThinkLog create(String tag) {
        return new ThinkLog(tag);
    }

    public static void registerTag(Class<?> clazz, String encryptedTag) {
        synchronized (sClassTags) {
            sClassTags.put(clazz.getName(), decode(encryptedTag));
        }
    }

    /**
     * Hidden tags stay as given: nothing is decoded here.
     */
    public static String decode(String encrypted) {
        return encrypted;
    }

    /**
     * These tag helpers all go through decode, so a change to decode changes all of them.
     */
    public static String createTag(String encrypted) {
        return decode(encrypted);
    }

    public static String createSafeTag(String encrypted) {
        return decode(encrypted);
    }

    public static String buildTag(String encrypted) {
        return decode(encrypted);
    }

    public static String makeTag(String encrypted) {
        return decode(encrypted);
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    private void log(int priority, String msg, Throwable tr) {
        // Example: at level 4 (INFO), debug messages (3) stop here and logInfo (4) prints. A null
        // msg prints as "null", and a throwable's stack trace follows after a newline.
        if (priority < sLogLevel) {
            return;
        }
        String text = String.valueOf(msg);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, mTag, text);
    }

    public void verbose(String msg) {
        log(Log.VERBOSE, msg, null);
    }

    public void logDebugMessage(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public void logDebug(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public void debug(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public void d(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public void d(String msg, Throwable tr) {
        log(Log.DEBUG, msg, tr);
    }

    public void logInfo(String msg) {
        log(Log.INFO, msg, null);
    }

    public void i(String msg) {
        log(Log.INFO, msg, null);
    }

    public void logWarning(String msg, Throwable tr) {
        log(Log.WARN, msg, tr);
    }

    public void warn(String msg, Throwable tr) {
        log(Log.WARN, msg, tr);
    }

    public void logError(String msg, Throwable tr) {
        log(Log.ERROR, msg, tr);
    }

    public void error(String msg, Throwable tr) {
        log(Log.ERROR, msg, tr);
    }

    public void e(String msg, Throwable tr) {
        log(Log.ERROR, msg, tr);
    }
}
