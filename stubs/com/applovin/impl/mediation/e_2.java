// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl.mediation;

public class e_2 {
    public static void b(com.applovin.impl.fi_2 owner, com.applovin.mediation.adapter.MaxAdapter.InitializationStatus status, String errorMessage) { }
}
