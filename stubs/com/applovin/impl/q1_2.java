// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl;

public class q1_2 {
    public static class a_2 { public static void i(a_2 owner, m5_2 value) { } }
}
