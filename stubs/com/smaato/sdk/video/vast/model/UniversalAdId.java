// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.model;

public class UniversalAdId {
    public static class Builder {
        public String value;
        public Builder setValue(String value) { this.value = value; return this; }
        public String idValue;
        public Builder setIdValue(String idValue) { this.idValue = idValue; return this; }
        public String idRegistry;
        public Builder setIdRegistry(String idRegistry) { this.idRegistry = idRegistry; return this; }
    }
}
