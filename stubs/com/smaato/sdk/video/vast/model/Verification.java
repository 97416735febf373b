// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.model;

public class Verification {
    public static class Builder {
        public String vendor;
        public Builder setVendor(String vendor) { this.vendor = vendor; return this; }
        public String verificationParameters;
        public Builder setVerificationParameters(String verificationParameters) { this.verificationParameters = verificationParameters; return this; }
    }
}
