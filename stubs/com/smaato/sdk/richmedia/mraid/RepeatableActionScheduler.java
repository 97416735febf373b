// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.richmedia.mraid;

public class RepeatableActionScheduler {
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    public final long intervalMillis;
    public final Runnable action;

    public RepeatableActionScheduler(long intervalMillis, Runnable action) {
        this.intervalMillis = intervalMillis;
        this.action = action;
    }

    /** Queues the action to run once more after the interval. */
    public void schedule() { handler.postDelayed(action, intervalMillis); }
}
