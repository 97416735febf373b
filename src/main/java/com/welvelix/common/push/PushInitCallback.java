/*
 * Collects the values the push setup needs from the app. A nested callback supplies the
 * advertising id.
 */
package com.welvelix.common.push;

import java.util.List;
import java.util.Map;

/**
 * What the app tells the push code (PushManager.init): licence, supported topics and the user
 * properties sent to the push server.
 */
public interface PushInitCallback {

    boolean isProLicense();

    List<String> getPushLanguages();

    List<String> getPushRegions();

    long getAppInstallTime();

    Map<String, String> getAppProperties();

    FetchGoogleAdIdCallback getFetchGoogleAdIdCallback();

    interface FetchGoogleAdIdCallback {
        String getGoogleAdId();
    }
}
