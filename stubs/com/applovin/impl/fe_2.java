// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl;

public class fe_2 {
    public static Object t(tl_2 value) { return null; }
    public static Object v(tl_2 value) { return null; }
    public static Object y(tl_2 value) { return null; }
}
