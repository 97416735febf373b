// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl.mediation;

public class MediationServiceImpl {
    public static void d(MediationServiceImpl owner, com.applovin.impl.fe_2 ad, com.applovin.impl.mediation.ads.a_2.a_3 listener, String value) { }
}
