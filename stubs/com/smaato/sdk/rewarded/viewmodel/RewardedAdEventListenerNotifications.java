// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.rewarded.viewmodel;

public class RewardedAdEventListenerNotifications {
    public final java.util.List<com.smaato.sdk.rewarded.EventListener> listeners = new java.util.ArrayList<>();

    /** Adds the listener to be notified. */
    public static void g(RewardedAdEventListenerNotifications notifications, com.smaato.sdk.rewarded.EventListener listener) { notifications.listeners.add(listener); }
}
