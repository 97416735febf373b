/*
 * Lets the condition evaluator read keys and condition arrays from remote config by forwarding
 * both lookups to the config's configClient, which is read again at each call.
 */
package app.remoteconfig;

import org.json.JSONArray;

public class ConfigConditionBridge implements ConditionEvaluator.ConfigStore {

    public final RemoteConfigBase config;

    public ConfigConditionBridge(RemoteConfigBase config) {
        this.config = config;
    }

    @Override
    public boolean hasKey(String key) {
        return config.configClient.isValidKey(key);
    }

    @Override
    public JSONArray getConditions(String key) {
        return config.configClient.getArray(key);
    }
}
