package app.remoteconfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.serial.AbstractDecoder;

public class FirebaseConfigAccessor extends AbstractDecoder {

    @Override
    public void resetState() {
    }

    @Override
    public boolean isValidKey(String key) {
        return RemoteConfigManager2.hasRemoteKey(key);
    }

    @Override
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

    @Override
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

    @Override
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

    @Override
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

    @Override
    public long getLong(String key) {
        return RemoteConfigManager2.getLongValue(key);
    }

    @Override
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

    @Override
    public String getCurrentKey() {
        long key = RemoteConfigManager2.getLongValue("");
        return String.valueOf(key);
    }

    @Override
    public void clearCache() {
        if (RemoteConfigManager2.isReady() && RemoteConfigManager2.remoteConfig != null) {
            RemoteConfigManager2.fetchAndActivate();
        }
    }
}
