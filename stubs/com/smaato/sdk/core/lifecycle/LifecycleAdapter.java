// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.lifecycle;

public class LifecycleAdapter {
    public static void g(LifecycleAdapter owner, Lifecycle.Observer observer) { }
    public static void i(LifecycleAdapter owner, Lifecycle.Observer observer) { }
    public static void j(LifecycleAdapter owner, Lifecycle.Observer observer) { }
    public static void k(LifecycleAdapter owner, Lifecycle.Observer observer) { }
    public static void l(LifecycleAdapter owner, Lifecycle.Observer observer) { }
}
