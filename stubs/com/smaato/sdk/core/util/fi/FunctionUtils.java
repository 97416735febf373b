// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.util.fi;

public final class FunctionUtils {
    /** The do-nothing consumer body: takes a value and drops it. */
    public static void a(Object value) { }
}
