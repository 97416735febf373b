// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.model;

public class StaticResource {

    public static class Builder {
        public String uri;
        public Builder setUri(String uri) { this.uri = uri; return this; }
        public StaticResource.CreativeType creativeType;
        public Builder setCreativeType(StaticResource.CreativeType creativeType) { this.creativeType = creativeType; return this; }
    }
    public enum CreativeType { }
}
