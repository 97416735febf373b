// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.model;

public class Companion {
    public static class Builder {
        public Float expandedHeight;
        public Builder setExpandedHeight(Float expandedHeight) { this.expandedHeight = expandedHeight; return this; }
        public String altText;
        public Builder setAltText(String altText) { this.altText = altText; return this; }
        public String apiFramework;
        public Builder setApiFramework(String apiFramework) { this.apiFramework = apiFramework; return this; }
        public Float expandedWidth;
        public Builder setExpandedWidth(Float expandedWidth) { this.expandedWidth = expandedWidth; return this; }
        public String renderingMode;
        public Builder setRenderingMode(String renderingMode) { this.renderingMode = renderingMode; return this; }
    }
}
