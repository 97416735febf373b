// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.model;

public class AdParameters {

    public static class Builder {
        public String parameters;
        public Builder setParameters(String parameters) { this.parameters = parameters; return this; }
        public Boolean xmlEncoded;
        public Builder setXmlEncoded(Boolean xmlEncoded) { this.xmlEncoded = xmlEncoded; return this; }
    }
}
