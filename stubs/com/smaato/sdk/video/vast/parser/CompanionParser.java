// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.parser;

public class CompanionParser {
    public static void c(com.smaato.sdk.video.vast.model.Companion.Builder builder, java.util.List<?> list, com.smaato.sdk.video.vast.parser.ParseResult result) { }
    public static void d(java.util.List<?> errors, Exception exception) { }
    public static void g(java.util.List<?> values, java.util.List<?> errors, com.smaato.sdk.video.vast.parser.ParseResult result) { }
    public static void j(java.util.List<?> values, java.util.List<?> errors, com.smaato.sdk.video.vast.parser.ParseResult result) { }
    public static void h(com.smaato.sdk.video.vast.parser.ParseError error) { }
    public static void e(com.smaato.sdk.video.vast.model.Companion.Builder builder, java.util.List<?> list, ParseResult result) { }
}
