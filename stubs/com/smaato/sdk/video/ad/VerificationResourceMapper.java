// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.ad;

public class VerificationResourceMapper {
    public static Object b(com.smaato.sdk.video.vast.model.Verification verification, java.util.HashMap<?, ?> map) { return null; }
    public static void a(java.util.HashMap<?, ?> map, com.smaato.sdk.video.vast.model.Verification verification, com.smaato.sdk.video.vast.model.JavaScriptResource resource) { }
}
