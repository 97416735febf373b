/*
 * Static helpers that build message text with a StringBuilder and send it to a ThinkLog.
 */
package android.support.v4.media;

import app.core.ThinkLog;

/**
 * Shared string-building and logging steps of the app's log code.
 */
public final class a_2 {

    /**
     * Returns the builder so the caller can append more. For example, e("count=", 3, ", ") holds
     * "count=3, ".
     */
    public static StringBuilder e(String str, int i, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        return sb;
    }

    /** Appends the number and logs the whole message. */
    public static void k(StringBuilder sb, int i, ThinkLog log) {
        sb.append(i);
        log.logDebugMessage(sb.toString());
    }

    /** Appends the text and logs the whole message. */
    public static void l(StringBuilder sb, String str, ThinkLog log) {
        sb.append(str);
        log.logDebugMessage(sb.toString());
    }
}
