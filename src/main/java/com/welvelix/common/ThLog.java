/*
 * Creates loggers that write to android.util.Log under one fixed tag. A tag comes either straight
 * from createCommonLogger or, through fromClass, from a static map keyed by class name that
 * addClassEncryptedTagNameMap fills. Each logger copies its tag once when it is created. A class
 * must therefore be registered before fromClass is called for it, or that logger keeps the simple
 * name.
 */
package com.welvelix.common;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Tagged logger of the core lib. Classes may register an encrypted tag name
 * (see CoreLibThLogRegister); fromClass then uses it as the tag.
 */
public class ThLog {

    /**
     * Shared by all threads. Every read and write locks on the map itself, because a HashMap is
     * not safe for concurrent use.
     */
    private static final Map<String, String> sClassTagNameMap = new HashMap<>();

    private final String mTag;

    private ThLog(String tag) {
        mTag = tag;
    }

    public static ThLog createCommonLogger(String tag) {
        return new ThLog(tag);
    }

    public static ThLog fromClass(Class<?> clazz) {
        String tag;
        synchronized (sClassTagNameMap) {
            tag = sClassTagNameMap.get(clazz.getName());
        }
        // Falls back to the simple class name when nothing was registered, e.g. "ThLog" for this
        // class.
        return new ThLog(tag != null ? tag : clazz.getSimpleName());
    }

    public static void addClassEncryptedTagNameMap(Class<?> clazz, String encryptedTagName) {
        synchronized (sClassTagNameMap) {
            sClassTagNameMap.put(clazz.getName(), getDecryptedLogTag(encryptedTagName));
        }
    }

    /**
     * Tags are kept as given (encrypted); no decoding is done here.
     */
    public static String getDecryptedLogTag(String encryptedTag) {
        return encryptedTag;
    }

    public String getTag() {
        return mTag;
    }

    public void d(String msg) {
        Log.d(mTag, String.valueOf(msg));
    }

    public void d(String msg, Throwable tr) {
        Log.d(mTag, String.valueOf(msg), tr);
    }

    public void i(String msg) {
        Log.i(mTag, String.valueOf(msg));
    }

    public void w(String msg) {
        Log.w(mTag, String.valueOf(msg));
    }

    public void w(String msg, Throwable tr) {
        Log.w(mTag, String.valueOf(msg), tr);
    }

    public void w(Throwable tr) {
        Log.w(mTag, tr);
    }

    public void e(String msg) {
        Log.e(mTag, String.valueOf(msg));
    }

    public void e(String msg, Throwable tr) {
        Log.e(mTag, String.valueOf(msg), tr);
    }

    public void e(Throwable tr) {
        // Uses the throwable's message as the text. A null throwable gives a null message and a
        // null throwable.
        Log.e(mTag, tr != null ? tr.getMessage() : null, tr);
    }
}
