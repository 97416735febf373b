// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.lifecycle;

public class ViewLifecycle implements Lifecycle {
    public final java.util.List<Lifecycle.Observer> observers = new java.util.ArrayList<>();

    /** Removes the observer. */
    public static void h(ViewLifecycle lifecycle, Lifecycle.Observer observer) { lifecycle.observers.remove(observer); }
}
