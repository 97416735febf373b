// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl;

public class r0_2 {
    public static void Y(s0_2.a_2 owner, m5_2 value, s0_2 result) { }
}
