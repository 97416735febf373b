// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.utils;

/** Runs an action again and again (e.g. polls the player position). */
public class RepeatableAction {
    public interface Listener {
        void doAction();
    }
}
