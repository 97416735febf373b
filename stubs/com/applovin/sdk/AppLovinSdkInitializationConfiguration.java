// Stand-in for the AppLovin MAX SDK, which no registry here serves: no ad service is reached; loads
// answer through the caller's listeners and ads show a plain placeholder with the ad unit id.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkInitializationConfiguration {
    private final String sdkKey;
    private final String mediationProvider;

    AppLovinSdkInitializationConfiguration(String sdkKey, String mediationProvider) {
        this.sdkKey = sdkKey;
        this.mediationProvider = mediationProvider;
    }

    public String getSdkKey() { return sdkKey; }
    public String getMediationProvider() { return mediationProvider; }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey);
    }

    public static class Builder {
        private final String sdkKey;
        private String mediationProvider;

        Builder(String sdkKey) { this.sdkKey = sdkKey; }

        public Builder setMediationProvider(String provider) { mediationProvider = provider; return this; }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(sdkKey, mediationProvider);
        }
    }
}
