// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.interstitial.viewmodel;

public class EventListenerNotifications {
    public final java.util.List<com.smaato.sdk.interstitial.EventListener> listeners = new java.util.ArrayList<>();

    /** Adds the listener to be notified. */
    public static void g(EventListenerNotifications notifications, com.smaato.sdk.interstitial.EventListener listener) { notifications.listeners.add(listener); }
    public static void b(EventListenerNotifications notifications, com.smaato.sdk.interstitial.EventListener listener) { }
    public static void c(EventListenerNotifications notifications, com.smaato.sdk.interstitial.EventListener listener) { }
    public static void f(EventListenerNotifications notifications, com.smaato.sdk.interstitial.EventListener listener) { }
    public static void j(EventListenerNotifications notifications, com.smaato.sdk.interstitial.EventListener listener) { }
}
