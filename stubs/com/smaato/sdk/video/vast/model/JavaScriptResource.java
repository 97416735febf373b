// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.model;

public class JavaScriptResource {
    public static class Builder {
        public String uri;
        public Builder setUri(String uri) { this.uri = uri; return this; }
        public String browserOptional;
        public Builder setBrowserOptional(String browserOptional) { this.browserOptional = browserOptional; return this; }
        public String apiFramework;
        public Builder setApiFramework(String apiFramework) { this.apiFramework = apiFramework; return this; }
    }
}
