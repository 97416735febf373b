// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.richmedia.mraid.bridge;

public class MraidJsProperties {
    public static void c(com.smaato.sdk.richmedia.mraid.exception.MraidException exception, ErrorListener listener) { listener.onError(exception); }
    public static void d(com.smaato.sdk.richmedia.mraid.exception.MraidException error, ErrorListener listener) { }
    public Object expandProperties;
    public Object getExpandProperties() { return expandProperties; }
}
