// Stand-in for the AppLovin MAX SDK, which no registry here serves: no ad service is reached; loads
// answer through the caller's listeners and ads show a plain placeholder with the ad unit id.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    private final Map<String, String> extraParameters = new HashMap<>();
    private boolean muted;
    private boolean verboseLogging;

    public boolean isMuted() { return muted; }
    public void setMuted(boolean muted) { this.muted = muted; }
    public boolean isVerboseLoggingEnabled() { return verboseLogging; }
    public void setVerboseLogging(boolean enabled) { verboseLogging = enabled; }

    public Map<String, String> getExtraParameters() { return new HashMap<>(extraParameters); }

    /** A null value removes the key. */
    public void setExtraParameter(String key, String value) {
        if (value == null) extraParameters.remove(key);
        else extraParameters.put(key, value);
    }
}
