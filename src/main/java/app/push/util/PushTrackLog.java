/*
 * Holds only a shared ThinkLog named PushTrackLog; the class cannot be instantiated.
 */
package app.push.util;

import app.core.ThinkLog;

/**
 * Log of the push tracking events.
 */
public final class PushTrackLog {
    public static final ThinkLog logger = new ThinkLog("PushTrackLog");

    private PushTrackLog() {
    }
}
