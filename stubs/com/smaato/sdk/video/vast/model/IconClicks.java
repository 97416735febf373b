// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.model;

/** The IconClicks element of a VAST icon. */
public class IconClicks {
    public String iconClickThrough;

    public static class Builder {
        public String iconClickThrough;
        public Builder setIconClickThrough(String iconClickThrough) { this.iconClickThrough = iconClickThrough; return this; }
    }
}
