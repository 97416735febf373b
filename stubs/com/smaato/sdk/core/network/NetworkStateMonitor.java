// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.core.network;

public class NetworkStateMonitor {
    public static void c(NetworkStateMonitor owner) { }

    public interface Callback {
        void onNetworkStateChanged(boolean connected);
    }

    public static void a(boolean connected, Callback callback) { callback.onNetworkStateChanged(connected); }
}
