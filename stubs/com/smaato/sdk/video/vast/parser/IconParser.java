// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.parser;

public class IconParser {
    public static void f(java.util.List<?> errors, Exception exception) { }
    public static void c(java.util.List<?> values, java.util.List<?> errors, com.smaato.sdk.video.vast.parser.ParseResult result) { }
    public static void g(com.smaato.sdk.video.vast.model.Icon.Builder builder, java.util.List<?> errors, com.smaato.sdk.video.vast.parser.ParseResult result) { }
}
