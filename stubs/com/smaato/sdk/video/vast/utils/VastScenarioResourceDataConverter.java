// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.utils;

/** Turns companion/icon resources into a URI to load; without the SDK's resource handling there is none (null). */
public class VastScenarioResourceDataConverter {
    public String getUriFromResources(com.smaato.sdk.video.vast.model.VastScenarioResourceData data, int width, int height) { return null; }
}
