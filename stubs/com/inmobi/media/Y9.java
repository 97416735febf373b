// Stands in for an internal class of the InMobi SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so each call does nothing.
package com.inmobi.media;

public class Y9 {
    public static void a(Y9 owner, Object callback, com.android.billingclient.api.BillingResult result, java.util.List<?> purchases) {
    }

}
