// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name. The VideoClicks element of a VAST linear ad.
package com.smaato.sdk.video.vast.model;

public class VideoClicks {
    public final VastBeacon clickThrough;

    public VideoClicks(VastBeacon clickThrough) {
        this.clickThrough = clickThrough;
    }
}
