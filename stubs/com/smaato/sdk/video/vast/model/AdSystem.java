// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.model;

public class AdSystem {
    public static class Builder {
        public String serverName;
        public Builder setServerName(String serverName) { this.serverName = serverName; return this; }
        public String version;
        public Builder setVersion(String version) { this.version = version; return this; }
    }
}
