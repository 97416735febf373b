// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.model;

public class Linear {
    public static class Builder {
        public String skipOffset;
        public Builder setSkipOffset(String skipOffset) { this.skipOffset = skipOffset; return this; }
        public String duration;
        public Builder setDuration(String duration) { this.duration = duration; return this; }
    }
}
