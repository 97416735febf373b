// Stands in for the error report of the Smaato SDK (not served): only the static call that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so it builds nothing.
package com.smaato.sdk.core.errorreport;

public class Report {
    public static Object b(com.smaato.sdk.core.remoteconfig.publisher.Param param) {
        return null;
    }
}
