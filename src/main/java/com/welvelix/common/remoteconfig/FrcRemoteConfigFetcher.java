/*
 * Adapts FrcHelper to the BaseRemoteConfigFetcher contract by passing each lookup, readiness
 * check, refresh and cache clear straight to the static helper, and labels itself as the FRC
 * fetcher.
 */
package com.welvelix.common.remoteconfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrcRemoteConfigFetcher extends BaseRemoteConfigFetcher {

    @Override
    public boolean doesKeyExist(String key) {
        // Checks the exact key, while getLong, getDouble, getString and the JSON getters may read
        // a test_ variant in test mode.
        return FrcHelper.exist(key);
    }

    @Override
    public long getLong(String key) {
        return FrcHelper.getLong(key);
    }

    @Override
    public double getDouble(String key) {
        return FrcHelper.getDouble(key);
    }

    @Override
    public String getString(String key) {
        return FrcHelper.getString(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return FrcHelper.getBoolean(key);
    }

    @Override
    public JSONObject getJsonObject(String key) {
        return FrcHelper.getJsonObject(key);
    }

    @Override
    public JSONArray getJsonArray(String key) {
        return FrcHelper.getJsonArray(key);
    }

    @Override
    public boolean isReady() {
        return FrcHelper.isReady();
    }

    @Override
    public void refreshFromServer() {
        FrcHelper.refresh();
    }

    @Override
    public String getVersion() {
        // Reads "0" before FRC is ready or when com_VersionId is absent.
        return String.valueOf(FrcHelper.getVersionId());
    }

    @Override
    public void clearCache() {
        FrcHelper.clearCache();
    }

    @Override
    public long getDefaultLong() {
        return 0;
    }

    @Override
    public String getDefaultString() {
        return "";
    }

    @Override
    public String getRemoteConfigFetcherType() {
        return "FRC";
    }
}
