/*
 * Gives a typed view over one config JSON object. Each getter fetches the raw value through
 * ConfigReader.getRawValue, so conditions and localized keys apply, and then converts it. A
 * missing or wrong-typed value returns the given default, or null for objects and arrays. Booleans
 * and times go through the reader's string form and the value parser, while numbers are converted
 * directly. Nested objects and arrays are wrapped so they share the same reader.
 */
package app.remoteconfig;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.ThinkLog;

public class ConfigResult {
    public final JSONObject json;
    public final ConfigReader reader;

    public ConfigResult(JSONObject json, ConfigReader reader) {
        this.json = json;
        this.reader = reader;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Because the value is read as a string first, a JSON true and a string "YES" both go
        // through the parser's boolean rules.
        String rawString = reader.getString(json, key, null);
        return reader.resolver.getBoolean(rawString, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        Object obj = reader.getRawValue(json, key);
        Integer value = null;
        if (obj instanceof Integer) {
            value = (Integer) obj;
        } else if (obj instanceof Number) {
            // Other numbers are truncated toward zero, e.g. 12.9 becomes 12.
            value = ((Number) obj).intValue();
        } else if (obj instanceof String) {
            try {
                // Strings are parsed as doubles and cast, so "12.9" gives 12 and a value beyond
                // the int range saturates to Integer.MAX_VALUE or MIN_VALUE. Text the parser
                // rejects, such as "1|2", falls back to the default, because options are not
                // resolved here.
                value = (int)Double.parseDouble((String) obj);
            } catch (NumberFormatException ignored) {}
        }
        return value != null ? value : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object obj = reader.getRawValue(json, key);
        Long value = null;

        if (obj instanceof Long) {
            value = (Long) obj;
        } else if (obj instanceof Number) {
            value = ((Number) obj).longValue();
        } else if (obj instanceof String) {
            try {
                value = (long)Double.parseDouble((String) obj);
            } catch (NumberFormatException ignored) {}
        }

        return value != null ? value : defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        Object obj = reader.getRawValue(json, key);
        Double value = null;

        if (obj instanceof Double) {
            value = (Double) obj;
        } else if (obj instanceof Number) {
            value = ((Number) obj).doubleValue();
        } else if (obj instanceof String) {
            // Unlike the int and long getters, the string is parsed as a double rather than
            // truncated.
            try { value = Double.valueOf((String) obj); } catch (NumberFormatException ignored) {}
        }

        return value != null ? value : defaultValue;
    }

    public long getTime(String key, long defaultValue) {
        String rawString = reader.getString(json, key, null);
        return reader.resolver.getTime(rawString, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        // Returns the reader's string form without the value parser, so placeholders and options
        // are left as written.
        return reader.getString(json, key, defaultValue);
    }

    public ConfigArray getArray(String key) {
        Object obj = reader.getRawValue(json, key);
        // A value of any other type, such as a string, yields null rather than an exception.
        JSONArray array = obj instanceof JSONArray ? (JSONArray) obj : null;
        return array != null ? new ConfigArray(array, reader) : null;
    }

    public String[] getStringArray(String key, String[] value) {
        Object obj = reader.getRawValue(json, key);
        JSONArray array = obj instanceof JSONArray ? (JSONArray) obj : null;
        return array != null ? reader.resolver.getStringArray(array, value) : value;
    }

    public ConfigResult getObject(String key) {
        Object obj = reader.getRawValue(json, key);
        JSONObject obj2 = obj instanceof JSONObject ? (JSONObject) obj : null;
        return obj2 != null ? new ConfigResult(obj2, reader) : null;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static final ThinkLog LOGGER = new ThinkLog("");
}
