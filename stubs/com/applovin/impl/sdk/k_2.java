// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl.sdk;

public class k_2 {
    public static void a(k_2 owner) { }
}
