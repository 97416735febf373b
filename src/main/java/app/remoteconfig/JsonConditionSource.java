/*
 * Adapts one config JSON object to the ConditionEvaluator store interface. It answers key presence
 * checks and returns the array stored under a key, or null when the key is absent or its value is
 * not an array.
 */
package app.remoteconfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConditionSource implements ConditionEvaluator.ConfigStore {
    public final JSONObject json;

    public JsonConditionSource(ConfigReader reader, JSONObject json) {
        this.json = json;
    }

    @Override
    public JSONArray getConditions(String key) {
        return this.json.optJSONArray(key);
    }

    @Override
    public boolean hasKey(String key) {
        return json.has(key);
    }
}
