// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name. A VAST beacon: a tracking or click-through URI.
package com.smaato.sdk.video.vast.model;

public class VastBeacon {
    public final String uri;
    public final String id;

    public VastBeacon(String uri, String id) {
        this.uri = uri;
        this.id = id;
    }

    public static class Builder {
        private String uri;
        private String id;

        public Builder setUri(String uri) { this.uri = uri; return this; }
        public Builder setId(String id) { this.id = id; return this; }
        public VastBeacon build() { return new VastBeacon(uri, id); }
    }
}
