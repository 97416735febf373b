// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.applovin.impl;

public class cl_2 {
    public static o2_2 d(android.os.Bundle bundle) { return null; }
}
