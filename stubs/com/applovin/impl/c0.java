// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl;

public class c0 {
    public static void b(z_2 owner, com.applovin.impl.sdk.j_2 sdk, com.applovin.mediation.MaxDebuggerAdUnitDetailActivity activity) { }
    public static void c(c0 owner, java.util.List<?> list, com.applovin.impl.sdk.j_2 sdk, kb_2 item, cc result) { }
}
