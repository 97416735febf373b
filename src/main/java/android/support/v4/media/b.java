/*
 * Static helpers for short messages, error logging and single-entry maps.
 */
package android.support.v4.media;

import android.util.Log;

import java.util.HashMap;

import app.core.ThinkLog;

/**
 * Shared string-building and logging steps of the app's code.
 */
public final class b {

    public static void l(String str, boolean z, ThinkLog log) {
        // Java's string concatenation turns the flag into text: ("ready: ", true) logs "ready:
        // true".
        log.logDebugMessage(str + z);
    }

    /** Logs the message with the exception's text as an error under the tag. */
    public static void j(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        Log.e(tag, sb.toString());
    }

    /**
     * Both strings are appended to the caller's builder, which then holds the returned text as
     * well.
     */
    public static String g(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /** A map holding the one key and value. */
    public static HashMap i(String key, String value) {
        // The map is a raw type, so callers can give it any key and value types.
        HashMap hashMap = new HashMap();
        hashMap.put(key, value);
        return hashMap;
    }
}
