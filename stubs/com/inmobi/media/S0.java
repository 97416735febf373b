// Stands in for an internal class of the InMobi SDK (not served): only the member that the app's
// merged-lambda dispatcher app.callback.TaskSuccessListener names; the SDK's own work is not
// rebuilt, so the call does nothing.
package com.inmobi.media;

public class S0 {
    public static void a(kotlin.jvm.functions.Function1 callback, Object result) { }
}
