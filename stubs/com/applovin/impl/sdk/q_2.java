// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl.sdk;

public class q_2 {
    public static void a(q_2 owner, android.adservices.topics.GetTopicsRequest request) { }
    public static void c(q_2 owner, String value) { }
}
