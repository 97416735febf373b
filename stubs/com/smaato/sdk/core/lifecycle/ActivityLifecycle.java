// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.lifecycle;

public class ActivityLifecycle {
    public static void g(ActivityLifecycle owner, Lifecycle.Observer observer) { }
    public static void i(ActivityLifecycle owner, Lifecycle.Observer observer) { }
    public static void j(ActivityLifecycle owner, Lifecycle.Observer observer) { }
    public static void k(ActivityLifecycle owner, Lifecycle.Observer observer) { }
    public static void l(ActivityLifecycle owner, Lifecycle.Observer observer) { }
}
