// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.model;

/** A companion ad of a VAST scenario, with its size in dp. */
public class VastCompanionScenario {
    public Float width;
    public Float height;
    public VastScenarioResourceData resourceData;
}
