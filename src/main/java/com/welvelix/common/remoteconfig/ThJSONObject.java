/*
 * Wraps one ConfigResult and forwards every typed read to it with the caller's default. Nested
 * objects and arrays come back through the static wrap helpers, so a null child yields null rather
 * than an empty wrapper. keys() walks the field names of the result's JSON, which
 * BaseRemoteConfigController.getBooleanMap iterates.
 */
package com.welvelix.common.remoteconfig;

import java.util.Iterator;

import app.remoteconfig.ConfigResult;

/**
 * A JSON object value of the remote config; its fields are read with conditions and placeholders
 * resolved (over app.remoteconfig.ConfigResult).
 */
public class ThJSONObject {

    public final ConfigResult result;

    public ThJSONObject(ConfigResult result) {
        this.result = result;
    }

    static ThJSONObject wrap(ConfigResult result) {
        // Null in, null out. For example, getJSONObject returns null whenever result.getObject
        // gives null for the key.
        return result == null ? null : new ThJSONObject(result);
    }

    public String getString(String key, String defaultValue) {
        return result.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return result.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return result.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return result.getLong(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        return result.getDouble(key, defaultValue);
    }

    public double optDouble(String key, double defaultValue) {
        // Makes the same call as getDouble. Both forward to result.getDouble with the given
        // default.
        return result.getDouble(key, defaultValue);
    }

    /** A time span ("30s", "2h"...) in milliseconds. */
    public long getInterval(String key, long defaultValue) {
        return result.getTime(key, defaultValue);
    }

    public String[] getStringArray(String key, String[] defaultValue) {
        return result.getStringArray(key, defaultValue);
    }

    public ThJSONObject getJSONObject(String key) {
        return wrap(result.getObject(key));
    }

    public ThJSONArray getJSONArray(String key) {
        return ThJSONArray.wrap(result.getArray(key));
    }

    public Iterator<String> keys() {
        // Iterates the field names of the result's json object directly rather than going through
        // ConfigResult.
        return result.json.keys();
    }

    @Override
    public String toString() {
        return result.toString();
    }
}
