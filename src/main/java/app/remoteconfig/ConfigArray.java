/*
 * Wraps a JSON array so its elements are read through the same ConfigReader as the enclosing
 * ConfigResult. Object elements become ConfigResult views, and string elements pass through the
 * reader's value parser.
 */
package app.remoteconfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigArray {
    public final JSONArray array;
    public final ConfigReader reader;

    public ConfigArray(JSONArray array, ConfigReader reader) {
        this.array = array;
        this.reader = reader;
    }

    /**
     * Returns null when the index is out of range or the element is not a JSON object.
     */
    public ConfigResult getObject(int index) {
        JSONObject jsonObject = array.optJSONObject(index);
        if (jsonObject == null) {
            return null;
        }
        return new ConfigResult(jsonObject, reader);
    }

    public String getString(int index) {
        String rawString = array.optString(index);
        // Unlike ConfigResult.getString, array strings get placeholder substitution and option
        // resolution from the parser.
        return reader.resolver.getString(rawString, "");
    }

    public int length() {
        return array.length();
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
