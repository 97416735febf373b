// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.fi;

public class CheckedFunctionUtils {
    public static Object c(Object value) { return value; }
    public static Object a(CheckedFunction<Object, Object> first, CheckedFunction<Object, Object> second, Object input) throws Exception { return second.apply(first.apply(input)); }
    public static Object b(CheckedFunction first, CheckedFunction second, Object input) { return null; }
}
