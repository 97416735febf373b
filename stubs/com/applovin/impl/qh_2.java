// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl;

public class qh_2 {
    public static final qh_2 f = new qh_2();

    public o2_2 b(android.os.Bundle bundle) {
        return null;
    }
    public interface c { void b(); }
}
