// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.richmedia.util;

public class RichMediaHtmlUtils {
    public static void a(StringBuilder html, String value) { }
    public static void b(StringBuilder html, Integer value) { }
    public static void c(StringBuilder html, Boolean value) { }
}
