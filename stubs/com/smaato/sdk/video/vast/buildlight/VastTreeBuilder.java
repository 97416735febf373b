// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.buildlight;

public class VastTreeBuilder {
    public static void a(java.util.Set<?> set, com.smaato.sdk.video.fi.NonNullConsumer<?> consumer, VastResult result) { }
    public static void b(VastTreeBuilder owner, com.smaato.sdk.video.fi.NonNullConsumer<?> consumer, com.smaato.sdk.core.log.Logger logger, com.smaato.sdk.video.vast.parser.ParseResult result) { }
}
