// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.model;

public class Wrapper {
    public static class Builder {
        public java.util.List adVerifications;
        public Builder setAdVerifications(java.util.List adVerifications) { this.adVerifications = adVerifications; return this; }
        public java.util.List creatives;
        public Builder setCreatives(java.util.List creatives) { this.creatives = creatives; return this; }
        public Boolean followAdditionalWrappers;
        public Builder setFollowAdditionalWrappers(Boolean followAdditionalWrappers) { this.followAdditionalWrappers = followAdditionalWrappers; return this; }
    }
}
