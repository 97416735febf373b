/*
 * A thin wrapper that forwards length, string reads and object reads to a ConfigArray. Objects
 * come back wrapped as ThJSONObject.
 */
package com.welvelix.common.remoteconfig;

import app.remoteconfig.ConfigArray;

/**
 * A JSON array value of the remote config (over app.remoteconfig.ConfigArray).
 */
public class ThJSONArray {

    public final ConfigArray array;

    public ThJSONArray(ConfigArray array) {
        this.array = array;
    }

    static ThJSONArray wrap(ConfigArray array) {
        // Maps a null array to null rather than to a wrapper around null, so callers test the
        // result for null.
        return array == null ? null : new ThJSONArray(array);
    }

    public int length() {
        // The constructor does not check array, so a wrapper must be built from a non-null
        // ConfigArray.
        return array.length();
    }

    public String getString(int index) {
        return array.getString(index);
    }

    public ThJSONObject getJSONObject(int index) {
        return ThJSONObject.wrap(array.getObject(index));
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
