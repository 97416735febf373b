// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl;

public class x_2 {
    public static void b(cc owner, z_2 item, a0 unit, com.applovin.impl.sdk.j_2 sdk, com.applovin.mediation.MaxDebuggerAdUnitDetailActivity activity) { }
}
