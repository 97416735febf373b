// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.richmedia.mraid.presenter;

public class OrientationManager {
    public void restoreOriginalOrientation(android.content.Context context) { }
    public void applyOrientationProperties(android.content.Context context, com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties properties) { }
}
