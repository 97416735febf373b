// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.model;

public class Ad {
    public static class Builder {
        public Integer sequence;
        public Builder setSequence(Integer sequence) { this.sequence = sequence; return this; }
        public String adType;
        public Builder setAdType(String adType) { this.adType = adType; return this; }
        public Boolean conditionalAd;
        public Builder setConditionalAd(Boolean conditionalAd) { this.conditionalAd = conditionalAd; return this; }
        public String id;
        public Builder setId(String id) { this.id = id; return this; }
    }
}
