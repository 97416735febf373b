// Stands in for an internal class of the Vungle SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.vungle.ads;

public interface BidTokenCallback {
}
