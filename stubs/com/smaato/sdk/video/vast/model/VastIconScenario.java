// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.model;

/** An icon of a VAST scenario: size in dp, resources, clicks and its start offset in ms. */
public class VastIconScenario {
    public Float width;
    public Float height;
    public VastScenarioResourceData resourceData;
    public IconClicks iconClicks;
    public long offset;
}
