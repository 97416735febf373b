// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.lifecycle;

public class ProcessLifecycleOwner {
    public interface Listener {
        void onFirstActivityStarted();
        void onLastActivityStopped();
    }
    public static void c(ProcessLifecycleOwner owner, android.os.Handler handler) { }
    public static void b(ProcessLifecycleOwner owner, android.os.Handler handler) { }
}
