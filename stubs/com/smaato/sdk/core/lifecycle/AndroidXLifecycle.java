// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.lifecycle;

public class AndroidXLifecycle implements Lifecycle {
    public final java.util.List<Lifecycle.Observer> observers = new java.util.ArrayList<>();

    /** Adds the observer. */
    public static void h(AndroidXLifecycle lifecycle, Lifecycle.Observer observer) { lifecycle.observers.add(observer); }
    /** Adds the observer. */
    public static void g(AndroidXLifecycle lifecycle, Lifecycle.Observer observer) { lifecycle.observers.add(observer); }
    /** Removes the observer. */
    public static void k(AndroidXLifecycle lifecycle, Lifecycle.Observer observer) { lifecycle.observers.remove(observer); }
    /** Adds the observer. */ public static void i(AndroidXLifecycle lifecycle, Lifecycle.Observer observer) { lifecycle.observers.add(observer); }
    /** Removes the observer. */ public static void l(AndroidXLifecycle lifecycle, Lifecycle.Observer observer) { lifecycle.observers.remove(observer); }
    public static void j(AndroidXLifecycle lifecycle, Lifecycle.Observer observer) { }
}
