/*
 * Reads typed values from the Firebase Remote Config held by RemoteConfigManager2, guarding each
 * read with the ready check. Most getters follow one path. They return a neutral value (0 or null)
 * when not ready and resolve the key through resolveKey, so test devices can pick a test_ variant.
 * They return the neutral value again when neither the activated nor the default config defines
 * the key, and otherwise read and convert. The JSON getters parse the stored string; on malformed
 * text they log the error and return null.
 */
package app.remoteconfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class FirebaseConfigAccessor {

    /**
     * Does nothing here; onRefresh calls it after clearing the parsed-value caches.
     */
    public void resetState() {
    }

    /**
     * Checks only whether the key is defined, without test_ resolution or a value read.
     */
    public boolean isValidKey(String key) {
        return RemoteConfigManager2.hasRemoteKey(key);
    }

    /**
     * Unlike the other getters this skips resolveKey and reads the key as a boolean, so a defined
     * key holding false gives false, just as a missing key does.
     */
    public boolean hasKey(String key) {
        if (!RemoteConfigManager2.isReady()) {
            androidx.appcompat.app.w_2.e("Frc is not ready, key:", key, RemoteConfigManager2.log);
            return false;
        }
        boolean exists = RemoteConfigManager2.hasRemoteKey(key);
        boolean result = false;
        if (exists) {
            result = RemoteConfigManager2.remoteConfig.getBoolean(key);
        }
        return result;
    }

    public double getDouble(String key) {
        if (!RemoteConfigManager2.isReady()) {
            androidx.appcompat.app.w_2.e("Frc is not ready. Key:", key, RemoteConfigManager2.log);
            return 0.0d;
        }
        String resolvedKey = RemoteConfigManager2.resolveKey(key);
        if (!RemoteConfigManager2.hasRemoteKey(resolvedKey)) {
            return 0.0d;
        }
        return RemoteConfigManager2.remoteConfig.getDouble(resolvedKey);
    }

    public JSONArray getArray(String key) {
        if (!RemoteConfigManager2.isReady()) {
            androidx.appcompat.app.w_2.e("Frc is not ready. Key:", key, RemoteConfigManager2.log);
            return null;
        }
        String resolvedKey = RemoteConfigManager2.resolveKey(key);
        if (!RemoteConfigManager2.hasRemoteKey(resolvedKey)) {
            return null;
        }
        String value = RemoteConfigManager2.remoteConfig.getString(resolvedKey);
        try {
            return new JSONArray(value);
        } catch (JSONException e) {
            RemoteConfigManager2.log.logError(null, e);
            return null;
        }
    }

    public JSONObject getObject(String key) {
        if (!RemoteConfigManager2.isReady()) {
            androidx.appcompat.app.w_2.e("Frc is not ready. Key:", key, RemoteConfigManager2.log);
            return null;
        }
        String resolvedKey = RemoteConfigManager2.resolveKey(key);
        if (!RemoteConfigManager2.hasRemoteKey(resolvedKey)) {
            return null;
        }
        String value = RemoteConfigManager2.remoteConfig.getString(resolvedKey);
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            RemoteConfigManager2.log.logError(null, e);
            return null;
        }
    }

    public long getLong(String key) {
        return RemoteConfigManager2.getLongValue(key);
    }

    /**
     * Returns the resolved string with surrounding whitespace removed, so " abc " becomes "abc";
     * null when not ready or undefined.
     */
    public String normalizeString(String key) {
        if (!RemoteConfigManager2.isReady()) {
            androidx.appcompat.app.w_2.e("Frc is not ready. Key:", key, RemoteConfigManager2.log);
            return null;
        }
        String resolvedKey = RemoteConfigManager2.resolveKey(key);
        if (!RemoteConfigManager2.hasRemoteKey(resolvedKey)) {
            return null;
        }
        return RemoteConfigManager2.remoteConfig.getString(resolvedKey).trim();
    }

    /**
     * Renders getLongValue's result as decimal text, so a not-ready config or an undefined key
     * yields "0".
     */
    public String getCurrentKey() {
        long key = RemoteConfigManager2.getLongValue("");
        return String.valueOf(key);
    }

    /**
     * Re-fetches and activates only when ready; otherwise nothing happens, because
     * fetchAndActivate uses remoteConfig directly.
     */
    public void clearCache() {
        if (RemoteConfigManager2.isReady() && RemoteConfigManager2.remoteConfig != null) {
            RemoteConfigManager2.fetchAndActivate();
        }
    }

    // The string values of the JSON object stored under key (e.g. com_Placeholders); null when
    // the key is absent or not an object.
    public Map<String, String> parseStringMap(String key) {
        JSONObject object = getObject(key);
        if (object == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // optString returns non-string values such as numbers or booleans as their text, so
            // every entry ends up a string.
            map.put(name, object.optString(name));
        }
        return map;
    }
}
