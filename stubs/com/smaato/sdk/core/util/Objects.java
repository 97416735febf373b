// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.core.util;

public class Objects {
    public static <T> T requireNonNull(T value) { if (value == null) throw new NullPointerException(); return value; }
    public static <T> void onNotNull(T value, com.smaato.sdk.core.util.fi.Consumer<T> consumer) { if (value != null) consumer.accept(value); }
}
