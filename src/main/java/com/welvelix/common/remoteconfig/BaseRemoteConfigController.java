/*
 * Reads typed remote-config values by passing every call to the RemoteConfigManager singleton.
 * init stores the fetcher and gives the settings and the value parser to that manager, so reads
 * that depend on them come after it. cleanCache empties the manager's parsed object and array
 * caches, then the fetcher's cache. Every key is built through key(): a non-empty prefix selects
 * the prefixed key form. JSON values come back wrapped as ThJSONObject or ThJSONArray, and
 * getBooleanMap and sendEvents are built on those reads.
 */
package com.welvelix.common.remoteconfig;

import android.text.TextUtils;

import com.welvelix.common.ThLog;
import com.welvelix.common.track.EasyTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.remoteconfig.ConfigArray;
import app.remoteconfig.ConfigResult;
import app.remoteconfig.ConfigSettings;
import app.remoteconfig.ConfigValueParser;
import app.remoteconfig.RemoteConfigManager;
import config.ConfigKey;

/**
 * Remote-config reads of the framework code. The values are the app's remote config
 * (app.remoteconfig.RemoteConfigManager), so both code paths see one configuration.
 */
public abstract class BaseRemoteConfigController {

    private static final ThLog gDebug = ThLog.createCommonLogger("BaseRemoteConfigController");

    /**
     * Used only to forward clearCache. It is null until init, and cleanCache allows for that.
     */
    private RemoteConfigFetcher mFetcher;

    private static RemoteConfigManager manager() {
        return RemoteConfigManager.getInstance();
    }

    /**
     * Takes a started source: its values become the app's remote config.
     */
    public void init(RemoteConfigFetcher fetcher, ConfigValueParser valueParser, ConfigSettings params) {
        mFetcher = fetcher;
        RemoteConfigManager manager = manager();
        // Assigns the manager's public fields directly. A second init therefore replaces the
        // settings and the parser for every reader of the manager.
        manager.store = params;
        manager.stringParser = valueParser;
    }

    public boolean isReady() {
        return manager().ready;
    }

    /** Drops the parsed values, so the next reads see the refreshed ones. */
    public void cleanCache() {
        RemoteConfigManager manager = manager();
        manager.objectCache.clear();
        manager.arrayCache.clear();
        if (mFetcher != null) {
            mFetcher.clearCache();
        }
    }

    /** Sends one event per key listed in com_SendEventKeys, named key-value. */
    public void sendEvents() {
        // Nothing is sent when the key is missing, and nothing is sent for an empty array either.
        String[] eventKeys = getStringArray("com_SendEventKeys", null);
        if (eventKeys == null) {
            return;
        }
        for (String eventKey : eventKeys) {
            // A missing key reads as the text "null". For example, key k with value v sends "k-v",
            // and an absent k sends "k-null".
            String value = getString(null, eventKey, "null");
            EasyTracker.getInstance().sendEvent(eventKey + "-" + value, null);
        }
    }

    /** Applies the placeholders of the refreshed configuration. */
    public void setPlaceHolders() {
        // Placeholders are applied only once the manager reports ready. Before that, the call does
        // nothing.
        if (isReady()) {
            manager().applyPlaceholders();
        }
    }

    private static ConfigKey key(String prefix, String key) {
        // Both null and "" count as no prefix. So getBoolean(key, d) and getBoolean(null, key, d)
        // read the same key.
        return TextUtils.isEmpty(prefix) ? manager().buildKey(key) : manager().buildKeyWithPrefix(prefix, key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return manager().getBoolean(key(null, key), defaultValue);
    }

    public boolean getBoolean(String prefix, String key, boolean defaultValue) {
        return manager().getBoolean(key(prefix, key), defaultValue);
    }

    public String getString(String prefix, String key, String defaultValue) {
        return manager().getString(key(prefix, key), defaultValue);
    }

    public long getLong(String prefix, String key, long defaultValue) {
        return manager().getLong(key(prefix, key), defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        // Unlike the other getters, this one passes the raw string to the manager rather than a
        // ConfigKey from key().
        return manager().getDouble(key, defaultValue);
    }

    /** A time span ("30s", "2h"...) in milliseconds. */
    public long getInterval(String prefix, String key, long defaultValue) {
        return manager().getTime(key(prefix, key), defaultValue);
    }

    public String[] getStringArray(String key, String[] defaultValue) {
        return manager().getStringArray(key(null, key), defaultValue);
    }

    public String[] getStringArray(String prefix, String key, String[] defaultValue) {
        return manager().getStringArray(key(prefix, key), defaultValue);
    }

    public ThJSONObject getJsonObject(String key, ThJSONObject defaultValue) {
        return getJsonObject(null, key, defaultValue);
    }

    public ThJSONObject getJsonObject(RemoteConfigKey key, ThJSONObject defaultValue) {
        // Uses only the key's string, with no prefix.
        return getJsonObject(null, key.key, defaultValue);
    }

    public ThJSONObject getJsonObject(String prefix, String key, ThJSONObject defaultValue) {
        ConfigResult result = manager().loadValue(key(prefix, key), null);
        // A null result means no value. The caller's default, which may itself be null, is then
        // returned unwrapped.
        return result == null ? defaultValue : new ThJSONObject(result);
    }

    public ThJSONArray getJsonArray(String key, ThJSONArray defaultValue) {
        return getJsonArray(null, key, defaultValue);
    }

    public ThJSONArray getJsonArray(String prefix, String key, ThJSONArray defaultValue) {
        ConfigArray array = manager().getJsonArray(key(prefix, key), null);
        return array == null ? defaultValue : new ThJSONArray(array);
    }

    /** The JSON object's fields read as booleans (e.g. a per-scene switch map). */
    public Map<String, Boolean> getBooleanMap(String prefix, String key, Map<String, Boolean> defaultValue) {
        ThJSONObject object = getJsonObject(prefix, key, null);
        if (object == null) {
            return defaultValue;
        }
        // A fresh map on each call. The default map is returned only when the object is missing
        // and is never merged with the fields.
        Map<String, Boolean> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // Every field becomes one entry, read through getBoolean with false as the default.
            map.put(name, object.getBoolean(name, false));
        }
        gDebug.d("getBooleanMap " + key + ": " + map);
        return map;
    }
}
