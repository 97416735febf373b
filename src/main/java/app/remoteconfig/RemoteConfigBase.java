/*
 * Reads typed values from remote configuration. Every getter first checks the ready flag and
 * returns the caller's default until it is set. After that, getRawValue takes the value chosen by
 * the key's conditions, or else the plain remote value under the resolved key, and the typed
 * getters parse that string through stringParser. JSON objects and arrays are parsed once per key
 * and cached. The client, parser, resolvers and conditionState must all be assigned before ready
 * becomes true, because the lookups use them without null checks.
 */
package app.remoteconfig;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads5.SwitchableCallback;
import config.ConfigKey;
import app.core.AppGlobals;
import app.core.ThinkLog;

public class RemoteConfigBase extends AbstractConfigReader {

    public static final ThinkLog LOG = new ThinkLog(ThinkLog.decode(""));
    /**
     * Gates every getter. While it is false, each getter returns its default, false or null
     * without touching the client.
     */
    public volatile boolean ready = false;
    public volatile ConfigValueParser stringParser;
    public volatile FirebaseConfigAccessor configClient;
    public volatile KeyResolver placeholderResolver;
    public volatile ConditionEvaluator conditionResolver;
    public ConfigSettings store;
    public ConfigReader conditionState;
    /**
     * Keyed by key.toString(). A cached entry is returned whenever any non-empty raw value exists,
     * even if that value has changed since, so the first successful parse wins.
     */
    public final Map<String, ConfigResult> objectCache = new HashMap<>();
    public final Map<String, ConfigArray> arrayCache = new HashMap<>();

    /**
     * Defers to the config client's isValidKey. configClient is read when exists runs, not when
     * this checker is created.
     */
    public final KeyResolver.KeyChecker booleanChecker = new KeyResolver.KeyChecker() {
        @Override
        public boolean exists(String key) {
            return configClient.isValidKey(key);
        }
    };

    @Override
    public ConfigResult loadValue(ConfigKey key, ConfigResult configObject) {
        if (!ready) {
            RemoteConfigBase.LOG.logDebugMessage("getRawJSONObject. RemoteConfigController is not ready, return default");
            return configObject;
        }
        String v = getRawValue(key);
        if (TextUtils.isEmpty(v)) {
            return configObject;
        }
        final String keystr = key.toString();
        if (objectCache.containsKey(keystr)) {
            return objectCache.get(keystr);
        }
        JSONObject jSONObject;
        try {
            // If both plain and URL-decoded parsing fail, the default is returned and nothing is
            // cached, so the next call tries again.
            jSONObject = new JSONObject(v);
        } catch (JSONException e) {
            // The value may be URL-encoded
            try {
                jSONObject = new JSONObject(URLDecoder.decode(v, "UTF-8"));
            } catch (JSONException | UnsupportedEncodingException e2) {
                LOG.logError(null, e);
                return configObject;
            }
        }
        ConfigResult _obj = new ConfigResult(jSONObject, conditionState);
        objectCache.put(keystr, _obj);
        return _obj;
    }

    @Override
    public boolean isFlagEnabled(String keyString) {
        if (!ready) {
            androidx.appcompat.app.w_2.e("getPrimitiveBoolean. RemoteConfigController is not ready, return false. Key: ",
                    keyString, LOG);
            return false;
        }
        // Returns the client's hasKey answer for the raw key string, with no condition or
        // placeholder resolution, unlike the other getters.
        return configClient.hasKey(keyString);
    }

    public boolean getBoolean(ConfigKey key, boolean z) {
        if (!ready) {
            RemoteConfigBase.LOG.logDebugMessage("getBoolean. RemoteConfigController is not ready, return default. Key: " + key + ", defaultValue: " + z);
            return z;
        }
        String value_str = getRawValue(key);
        return TextUtils.isEmpty(value_str) ? z : this.stringParser.getBoolean(value_str, z);
    }

    public final String findStringByPath(ConfigResult jSONConfigStore, String[] strArr, int i) {
        // A path needs at least two segments; one segment, or an index past the end, gives null.
        // For [a, b, c] from index 0, the walk takes object a, then object b, then string c with a
        // null default, and a missing object on the way returns null.
        if (strArr.length < 2 || i >= strArr.length) {
            return null;
        }
        if (i == strArr.length - 1) {
            return jSONConfigStore.getString(strArr[i], null);
        }
        ConfigResult object = jSONConfigStore.getObject(strArr[i]);
        if (object == null) {
            return null;
        }
        return findStringByPath(object, strArr, i + 1);
    }

    public long getTime(ConfigKey key, long j) {
        if (!ready) {
            RemoteConfigBase.LOG.logDebugMessage("getTime. RemoteConfigController is not ready, return default. Key: " + key + ", defaultValue: " + j);
            return j;
        }
        String rawValue = getRawValue(key);
        return TextUtils.isEmpty(rawValue) ? j : this.stringParser.getTime(rawValue, j);
    }

    public ConfigArray getJsonArray(ConfigKey key, ConfigArray configArray) {
        if (!this.ready) {
            RemoteConfigBase.LOG.logDebugMessage("getJsonArray. RemoteConfigController is not ready, return default");
            return configArray;
        }
        String rawValue = getRawValue(key);
        if (TextUtils.isEmpty(rawValue)) {
            return configArray;
        }
        final String keyString = key.toString();
        // This is the same once-per-key cache as loadValue, kept in its own map, so reading one
        // key as an object and as an array keeps separate entries.
        if (arrayCache.containsKey(keyString)) {
            return arrayCache.get(keyString);
        }
        JSONArray jSONArray;
        try {
            jSONArray = new JSONArray(rawValue);
        } catch (JSONException e) {
            // The value may be URL-encoded
            try {
                jSONArray = new JSONArray(URLDecoder.decode(rawValue, "UTF-8"));
            } catch (JSONException | UnsupportedEncodingException e2) {
                RemoteConfigBase.LOG.logError(null, e);
                return configArray;
            }
        }
        ConfigArray _array = new ConfigArray(jSONArray, conditionState);
        arrayCache.put(keyString, _array);
        return _array;
    }

    public long getLong(ConfigKey key, long j) {
        if (!ready) {
            LOG.logDebugMessage("getLong. RemoteConfigController is not ready, return default. Key: " + key + ", defaultValue:" + j);
            return j;
        }
        final String rawValue = getRawValue(key);
        if (TextUtils.isEmpty(rawValue)) {
            // With no raw value, getLong retries the resolved key on the client as a long, where
            // the other getters return the default. If no key resolves, the default is returned.
            String resolveKey = KeyResolver.resolveKey(key, this.placeholderResolver.checker, false,
                    com.welvelix.common.remoteconfig.AppRemoteConfigHost.isTestEnabled(AppGlobals.application));
            if (!TextUtils.isEmpty(resolveKey)) {
                return this.configClient.getLong(resolveKey);
            }
            return j;
        }
        ConfigValueParser valueResolver = this.stringParser;
        // A non-empty value is trimmed and passed through resolveOptions before parsing. A result
        // such as "abc" fails Long.parseLong, the failure is logged, and the default comes back.
        if (!valueResolver.isEmptyValue(rawValue)) {
            String resolvedValue = valueResolver.resolveOptions(rawValue.trim());
            try {
                j = Long.parseLong(resolvedValue);
            } catch (NumberFormatException e) {
                ConfigValueParser.LOGGER.logError(null, e);
            }
        }
        return j;
    }

    // The value picked by the key's conditions, if any
    public final String getConditionValue(ConfigKey key) {
        // Returns null when the key has no condition key; otherwise it returns the evaluator's
        // pick, cast to String.
        String conditionKey = conditionResolver.resolveConditionKey(key);
        if (TextUtils.isEmpty(conditionKey)) {
            return null;
        }
        return (String) conditionResolver.getValueByConditions(conditionKey, SwitchableCallback.MODE_8);
    }

    // Condition-based value first, then the plain remote value
    public final String getRawValue(ConfigKey key) {
        String rawValue = getConditionValue(key);
        // Only when the conditions give nothing is the key resolved through placeholderResolver.
        // An unresolvable key yields null, which callers treat as not configured.
        if (TextUtils.isEmpty(rawValue)) {
            String resolvedKey = KeyResolver.resolveKey(key, this.placeholderResolver.checker, false, com.welvelix.common.remoteconfig.AppRemoteConfigHost.isTestEnabled(AppGlobals.application));
            if (TextUtils.isEmpty(resolvedKey)) {
                return null;
            }
            rawValue = this.configClient.normalizeString(resolvedKey);
        }
        return rawValue;
    }

    public String getString(ConfigKey key, String str) {
        if (!this.ready) {
            LOG.logDebugMessage("getString. RemoteConfigController is not ready, return default. Key: " + key + ", defaultValue:" + str);
            return str;
        }
        String rawValue = getRawValue(key);
        return TextUtils.isEmpty(rawValue) ? str : this.stringParser.getString(rawValue, str);
    }

    public String[] getStringArray(ConfigKey key, String[] strArr) {
        if (!ready) {
            LOG.logDebugMessage("getStringArray. RemoteConfigController is not ready, return default. Key: " + key);
            return strArr;
        }
        // The null default makes not-ready, empty and unparseable cases all come back as null, and
        // each of them then maps to strArr.
        ConfigArray jsonArray = getJsonArray(key, null);
        if (jsonArray == null) {
            return strArr;
        }
        return this.stringParser.getStringArray(jsonArray.array, strArr);
    }

    public String getVersionId() {
        if (!ready) {
            RemoteConfigBase.LOG.logDebugMessage("getVersionId. RemoteConfigController is not ready, return default");
            return null;
        }
        return configClient.getCurrentKey();
    }

    public void applyPlaceholders() {
        // The same condition-placeholder map instance goes to both conditionResolver and
        // conditionState's evaluator, so both work from identical variables. The general
        // placeholders go to stringParser.
        Map<String, String> customVars = configClient.parseStringMap("com_ConditionPlaceholders");
        this.conditionResolver.customVariables = customVars;
        this.stringParser.placeholders = configClient.parseStringMap("com_Placeholders");
        this.conditionState.conditionEvaluator.customVariables = customVars;
    }

}
