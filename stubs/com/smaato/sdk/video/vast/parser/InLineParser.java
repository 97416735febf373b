// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.parser;

public class InLineParser {
    public static void j(java.util.List<?> errors, Exception exception) { }
    public static void b(java.util.List<?> values, java.util.List<?> errors, com.smaato.sdk.video.vast.parser.ParseResult result) { }
    public static void d(java.util.List<?> values, java.util.List<?> errors, com.smaato.sdk.video.vast.parser.ParseResult result) { }
    public static void g(java.util.List<?> values, java.util.List<?> errors, com.smaato.sdk.video.vast.parser.ParseResult result) { }
    public static void h(java.util.List<?> values, java.util.List<?> errors, com.smaato.sdk.video.vast.parser.ParseResult result) { }
    public static void e(com.smaato.sdk.video.vast.model.InLine.Builder builder, java.util.List<?> errors, com.smaato.sdk.video.vast.parser.ParseResult result) { }
    public static void f(com.smaato.sdk.video.vast.model.InLine.Builder builder, java.util.List<?> errors, com.smaato.sdk.video.vast.parser.ParseResult result) { }
    public static void l(com.smaato.sdk.video.vast.model.InLine.Builder builder, java.util.List<?> errors, com.smaato.sdk.video.vast.parser.ParseResult result) { }
}
