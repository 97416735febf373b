// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl;

public class wq_2 {
    public static class a_2 { public static void b(a_2 owner, String body) { } }
}
