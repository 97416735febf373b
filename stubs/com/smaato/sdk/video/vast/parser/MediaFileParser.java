// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.parser;

public class MediaFileParser {
    public static void c(ParseError error) { }
    public static void d(ParseError error) { }
    public static void e(ParseError error) { }
}
