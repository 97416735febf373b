// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.model;

public class Creative {
    public static class Builder {
        public String id;
        public Builder setId(String id) { this.id = id; return this; }
        public String adId;
        public Builder setAdId(String adId) { this.adId = adId; return this; }
        public Integer sequence;
        public Builder setSequence(Integer sequence) { this.sequence = sequence; return this; }
    }
}
