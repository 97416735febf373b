// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.model;

public class Tracking {
    public String offset;

    public static class Builder {
        public String offset;
        public Builder setOffset(String offset) { this.offset = offset; return this; }
        public VastEvent vastEvent;
        public Builder setVastEvent(VastEvent vastEvent) { this.vastEvent = vastEvent; return this; }
    }
}
