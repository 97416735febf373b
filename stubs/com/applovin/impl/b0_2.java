// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl;

public class b0_2 {
    public static void b(z_2 owner, kb_2 item, com.applovin.impl.sdk.j_2 sdk, com.applovin.mediation.MaxDebuggerWaterfallSegmentsActivity activity) { }
}
