// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.parser;

public class CreativeParser {
    public static void e(com.smaato.sdk.video.vast.model.Creative.Builder builder, java.util.List<?> list, com.smaato.sdk.video.vast.parser.ParseResult result) { }
    public static void a(java.util.List<?> errors, Exception exception) { }
}
