// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.model;

public class InLine {
    public static class Builder {
        public String adServingId;
        public Builder setAdServingId(String adServingId) { this.adServingId = adServingId; return this; }
        public String description;
        public Builder setDescription(String description) { this.description = description; return this; }
        public String adTitle;
        public Builder setAdTitle(String adTitle) { this.adTitle = adTitle; return this; }
    }
}
