/*
 * Wraps android.util.Log with a fixed tag. All the static factories build a fresh instance: the
 * Class forms use the simple class name, and the String forms use the given text.
 */
package com.welvelix.common;

import android.util.Log;

/**
 * Tagged logger of the older framework code (writes to android.util.Log).
 */
public class Logger {

    private final String mTag;

    private Logger(String tag) {
        mTag = tag;
    }

    public static Logger create(String tag) {
        return new Logger(tag);
    }

    public static Logger create(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    public static Logger createLogger(String tag) {
        return new Logger(tag);
    }

    public static Logger forClass(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    /** Hidden tags stay as given: nothing is decoded here. */
    public static String decode(String encrypted) {
        return encrypted;
    }

    /** Hidden tags stay as given: nothing is decrypted here. */
    public static String decrypt(String encrypted) {
        return encrypted;
    }

    public void verbose(String msg) {
        // String.valueOf turns a null message into "null", so Log never receives null.
        Log.v(mTag, String.valueOf(msg));
    }

    public void debug(String msg) {
        Log.d(mTag, String.valueOf(msg));
    }

    public void info(String msg) {
        Log.i(mTag, String.valueOf(msg));
    }

    public void warn(String msg) {
        Log.w(mTag, String.valueOf(msg));
    }

    /**
     * Same as warn; both log at WARN level.
     */
    public void warning(String msg) {
        Log.w(mTag, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(mTag, String.valueOf(msg));
    }

    public void error(String msg, Throwable tr) {
        Log.e(mTag, String.valueOf(msg), tr);
    }
}
